/*
 * Clears the session clock's dialog flag whenever the birthday picker closes, so isClickAllowed
 * lets clicks through again.
 */
package jp.solveren.android.sdk.ui.accountcreate;

import android.content.DialogInterface;

final class DatePickerDismissListener implements DialogInterface.OnDismissListener {
    final DateOfBirthClickListener owner;

    DatePickerDismissListener(DateOfBirthClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.session.getClock().setDialogShowing(false);
    }
}
