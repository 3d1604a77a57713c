/*
 * Opens the profile view's interruption confirmation dialog when the cancel button is clicked; the
 * view is passed to GuardedClickListener as its ClickGuard.
 */
package jp.solveren.android.sdk.ui.accountcreate;

import android.view.View;

import jp.solveren.android.sdk.ui.GuardedClickListener;
import jp.solveren.android.sdk.ui.GuardedClickListener.ClickGuard;

final class CancelClickListener extends GuardedClickListener {
    final AccountCreateProfileView owner;

    CancelClickListener(AccountCreateProfileView owner, ClickGuard clickGuard) {
        super(clickGuard);
        this.owner = owner;
    }

    @Override
    protected final void addChildView(View view) {
        owner.showDialog();
    }
}
