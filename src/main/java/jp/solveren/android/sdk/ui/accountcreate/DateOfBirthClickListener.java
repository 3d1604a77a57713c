/*
 * Opens a date picker for the birthday when its button is clicked. Without a stored birthday, it
 * seeds the picker with the current date moved back 18 years and records the current time as the
 * upper bound. With a stored birthday, the picker reopens on that date. Show and dismiss listeners
 * set and clear the session clock's dialog flag, which blocks other clicks on the view, and
 * BirthdayDateSetListener applies the result.
 */
package jp.solveren.android.sdk.ui.accountcreate;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import java.util.Calendar;

import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.GuardedClickListener;
import jp.solveren.android.sdk.ui.GuardedClickListener.ClickGuard;

final class DateOfBirthClickListener extends GuardedClickListener {
    final AccountCreateProfileView owner;
    final Context context;
    final Button dateOfBirthButton;
    final ServiceProvider session;

    DateOfBirthClickListener(AccountCreateProfileView owner, ClickGuard clickGuard, Context context, Button dateOfBirthButton, ServiceProvider session) {
        super(clickGuard);
        this.owner = owner;
        this.context = context;
        this.dateOfBirthButton = dateOfBirthButton;
        this.session = session;
    }

    @Override
    protected final void addChildView(View view) {
        final Calendar currentBirthday;
        if (owner.birthday == null) {
            currentBirthday = Calendar.getInstance();
            // Recorded before the year is shifted, so the bound is the present moment rather than
            // the seeded date.
            owner.maxDateMillis = currentBirthday.getTimeInMillis();
            // Only the year moves: year Y becomes Y minus 18, with month and day unchanged.
            currentBirthday.set(Calendar.YEAR, currentBirthday.get(Calendar.YEAR) - 18);
        } else {
            // Reuses the stored object, so the picker opens on the last chosen date.
            currentBirthday = owner.birthday;
        }

        DatePickerDialog dialog = new DatePickerDialog(context, //
                new BirthdayDateSetListener(this, currentBirthday), //
                currentBirthday.get(Calendar.YEAR), //
                currentBirthday.get(Calendar.MONTH),
                currentBirthday.get(Calendar.DAY_OF_MONTH));

        dialog.setOnShowListener(new DatePickerShowListener(this));
        dialog.setOnDismissListener(new DatePickerDismissListener(this));
        // The bound stored on the view is applied on every open.
        dialog.getDatePicker().setMaxDate(owner.maxDateMillis);
        dialog.show();
    }
}
