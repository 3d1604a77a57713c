/*
 * Click handler for the menu's outside area. It only reports onPanelCloseStart to the menu's
 * listener, if one is set, and hides nothing itself, so closing is left to that listener.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.view.View;

import jp.solveren.android.sdk.ui.GuardedClickListener;

final class OutsideAreaClickListener extends GuardedClickListener {

    final LiveMenuView menuView;

    OutsideAreaClickListener(LiveMenuView menuView, GuardedClickListener.ClickGuard clickGuard) {
        super(clickGuard);

        this.menuView = menuView;
    }

    @Override
    protected final void addChildView(View view) {

        if (menuView.listener != null) {
            menuView.listener.onPanelCloseStart();
        }
    }

}
