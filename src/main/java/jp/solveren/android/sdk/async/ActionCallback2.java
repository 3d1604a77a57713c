package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.ui.livemenu.LiveMenuPanel;

/**
 * Completes the menu action once publishing has stopped.
 */
final class ActionCallback2 implements NicoNico2.CompletionListener {
    final MenuListener outer;
    final LiveMenuPanel.Action action;
    ActionCallback2(MenuListener outer, LiveMenuPanel.Action action) {
        this.outer = outer;
        this.action = action;
    }
    @Override
    public final void onComplete() {
        this.action.complete();
    }
}
