/*
 * Applies the date confirmed in the birthday picker. It stores the Calendar that seeded the picker
 * as the view's birthday, sets the chosen year, month and day on it, and shows the formatted date
 * in black on the birthday button.
 */
package jp.solveren.android.sdk.ui.accountcreate;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import jp.solveren.android.sdk.R;

final class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    final DateOfBirthClickListener owner;
    final Calendar currentBirthday;

    BirthdayDateSetListener(DateOfBirthClickListener owner, Calendar currentBirthday) {
        this.owner = owner;
        this.currentBirthday = currentBirthday;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        // When a birthday already exists this is that same object, so it is updated in place; the
        // month arrives zero-based from DatePicker and is stored as is.
        owner.owner.birthday = currentBirthday;
        owner.owner.birthday.set(year, month, dayOfMonth);

        owner.dateOfBirthButton.setText(AccountCreateProfileView.formatBirthday(owner.owner, owner.owner.birthday));
        owner.dateOfBirthButton.setTextColor(owner.owner.getResources().getColor(R.color.niconico_sdk_prefix_black));
    }
}
