/*
 * Listener for the live menu panel's hide animation. It reports onPanelCloseStart when the
 * animation starts, and at the end it dismisses the popup and reports onPanelClosed, skipping each
 * report when the panel has no listener.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.view.animation.Animation;

final class MenuHideAnimationListener implements Animation.AnimationListener {

    final LiveMenuPanel menu;

    MenuHideAnimationListener(LiveMenuPanel menu) {

        this.menu = menu;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {

        // dismissPopup runs before onPanelClosed, so the listener sees the panel already hidden.
        menu.dismissPopup();

        if (menu.listener != null) {
            menu.listener.onPanelClosed();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {

        if (menu.listener != null) {
            menu.listener.onPanelCloseStart();
        }
    }
}
