/*
 * Click handler for LogoutView's logout button. Its addChildView override calls the owner's
 * onLogoutClicked and does nothing while no listener is set.
 */
package jp.solveren.android.sdk.ui.account;

import android.view.View;

import jp.solveren.android.sdk.ui.GuardedClickListener;

final class LogoutClickListener extends GuardedClickListener {
    final LogoutView owner;
    LogoutClickListener(LogoutView logoutView,
        ClickGuard clickGuard) {
        super(clickGuard);
        owner = logoutView;
    }

    @Override
    protected final void addChildView(final View view) {
        if (owner.listener != null) {
            owner.listener.onLogoutClicked();
        }
    }
}
