/*
 * Click handler for LogoutView's help box. Its addChildView override calls the owner's
 * onHelpClicked and does nothing while no listener is set.
 */
package jp.solveren.android.sdk.ui.account;

import android.view.View;

import jp.solveren.android.sdk.ui.GuardedClickListener;

final class HelpClickListener extends GuardedClickListener {
    final LogoutView owner;
    HelpClickListener(LogoutView logoutView,
        ClickGuard clickGuard) {
        super(clickGuard);
        owner = logoutView;
    }

    @Override
    protected final void addChildView(final View view) {
        if (owner.listener != null) {
            owner.listener.onHelpClicked();
        }
    }
}
