/*
 * Forwards a click on any button of the interruption confirmation dialog to the profile view's
 * listener as onCancel. It ignores which button was clicked and does nothing when no listener is
 * set.
 */
package jp.solveren.android.sdk.ui.accountcreate;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final AccountCreateProfileView owner;

    CancelDialogListener(AccountCreateProfileView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (owner.listener != null) {
            owner.listener.onCancel();
        }
    }
}
