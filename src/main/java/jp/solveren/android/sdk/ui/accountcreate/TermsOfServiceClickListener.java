/*
 * Click handler for the terms-of-service button of the basic information step; the ClickGuard
 * given to the GuardedClickListener superclass decides whether clicks are allowed.
 */
package jp.solveren.android.sdk.ui.accountcreate;

import android.view.View;

import jp.solveren.android.sdk.ui.GuardedClickListener;

final class TermsOfServiceClickListener extends GuardedClickListener {

    final AccountCreateBasicInformationView view;

    TermsOfServiceClickListener(final AccountCreateBasicInformationView view,
                                final GuardedClickListener.ClickGuard clickGuard) {
        super(clickGuard);
        this.view = view;
    }

    @Override
    protected final void addChildView(View v) {
        // Asks the view's listener to show the terms; without a listener the click does nothing.
        if (view.listener != null) {
            view.listener.onTermsRequested();
        }
    }
}
