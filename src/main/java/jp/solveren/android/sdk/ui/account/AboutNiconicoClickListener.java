/*
 * Click handler for LogoutView's about box. Its addChildView override calls the owner's
 * onAboutClicked and does nothing while no listener is set.
 */
package jp.solveren.android.sdk.ui.account;

import android.view.View;

import jp.solveren.android.sdk.ui.GuardedClickListener;

final class AboutNiconicoClickListener extends GuardedClickListener {
    final LogoutView owner;

    AboutNiconicoClickListener(LogoutView logoutView,
        ClickGuard clickGuard) {
        super(clickGuard);
        owner = logoutView;
    }

    @Override
    protected final void addChildView(final View view) {
        if (owner.listener != null) {
            owner.listener.onAboutClicked();
        }
    }
}
