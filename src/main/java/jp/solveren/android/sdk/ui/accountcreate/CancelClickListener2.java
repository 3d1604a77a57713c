/*
 * Click handler for the basic information step's cancel button; the ClickGuard given to the
 * GuardedClickListener superclass decides whether clicks are allowed.
 */
package jp.solveren.android.sdk.ui.accountcreate;

import android.view.View;

import jp.solveren.android.sdk.ui.GuardedClickListener;

final class CancelClickListener2 extends GuardedClickListener {

    final AccountCreateBasicInformationView view;

    CancelClickListener2(final AccountCreateBasicInformationView view,
                         final GuardedClickListener.ClickGuard clickGuard) {
        super(clickGuard);
        this.view = view;
    }

    /**
     * Forwards to onCancelRequested only when the view has a listener; otherwise the click does
     * nothing.
     */
    @Override
    protected final void addChildView(View v) {
        if (view.listener != null) {
            view.listener.onCancelRequested();
        }
    }
}
