/*
 * Click handler for the about screen's license box. Its addChildView override calls the owner's
 * onLicenseClicked and does nothing while no listener is set.
 */
package jp.solveren.android.sdk.ui.about;

import android.view.View;

import jp.solveren.android.sdk.ui.GuardedClickListener;

final class LicenseClickListener extends GuardedClickListener {
    final AboutNiconicoView owner;
    LicenseClickListener(AboutNiconicoView aboutNiconicoView, ClickGuard clickGuard) {
        super(clickGuard);
        owner = aboutNiconicoView;
    }
    @Override
    protected final void addChildView(final View view) {
        if (owner.listener != null) {
            owner.listener.onLicenseClicked();
        }
    }
}
