/*
 * Sets the session clock's dialog flag when the birthday picker appears, so isClickAllowed rejects
 * clicks on the profile view until the picker is dismissed.
 */
package jp.solveren.android.sdk.ui.accountcreate;

import android.content.DialogInterface;

final class DatePickerShowListener implements DialogInterface.OnShowListener {
    final DateOfBirthClickListener owner;

    DatePickerShowListener(DateOfBirthClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        owner.session.getClock().setDialogShowing(true);
    }
}
