package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.ui.livemenu.LiveMenuPanel;

/**
 * Completes the menu action once the camera has been switched on.
 */
final class ActionCallback implements NicoNico2.CompletionListener {
    final MenuListener outer;
    final LiveMenuPanel.AnimationCallback action;
    ActionCallback(MenuListener outer, LiveMenuPanel.AnimationCallback action) {
        this.outer = outer;
        this.action = action;
    }
    @Override
    public final void onCompleted() {
        this.action.onAnimationEnd();
    }
}
