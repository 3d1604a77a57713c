/*
 * Validates the profile inputs and submits them when the register button is clicked; nothing
 * happens while the view has no listener. Fields are checked in a fixed order: sex, then birthday,
 * then prefecture for JAPAN only. Only the first missing field is reported, through an error
 * dialog. Otherwise the listener receives the email and a new AccountProfile.
 */
package jp.solveren.android.sdk.ui.accountcreate;

import android.content.Context;
import android.view.View;

import java.util.Calendar;

import jp.solveren.android.sdk.core.model.account.profile.AccountProfile;
import jp.solveren.android.sdk.core.model.account.profile.AccountProfile.Country;
import jp.solveren.android.sdk.network.ApiErrors.ApiErrorCode;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.GuardedClickListener;
import jp.solveren.android.sdk.ui.GuardedClickListener.ClickGuard;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogs;

final class RegisterClickListener extends GuardedClickListener {
    final AccountCreateProfileView owner;
    final Context context;
    final ServiceProvider session;
    final String email;

    RegisterClickListener(AccountCreateProfileView owner, ClickGuard clickGuard, Context context, ServiceProvider session, String email) {
        super(clickGuard);
        this.owner = owner;
        this.context = context;
        this.session = session;
        this.email = email;
    }

    @Override
    protected final void addChildView(View view) {
        if (owner.listener != null) {
            ApiErrorCode errorCode = null;
            if (owner.sex == null) {
                errorCode = ApiErrorCode.ACCOUNT_PROFILE_EMPTY_SEX;
            } else if (owner.birthday == null) {
                errorCode = ApiErrorCode.ACCOUNT_PROFILE_EMPTY_BIRTHDAY;
            } else if (owner.country == Country.JAPAN && owner.prefecture == null) {
                errorCode = ApiErrorCode.ACCOUNT_PROFILE_EMPTY_PREFECTURE;
            }

            if (errorCode != null) {
                // Shows the error for the first missing field and leaves the chosen values
                // untouched for correction.
                ErrorDialogs.showErrorDialog(context, session, //
                        errorCode, null).show();
            } else {
                // Calendar months are zero-based, so MONTH 0 is sent as 1 and MONTH 11 as 12; the
                // prefecture is null for any country other than JAPAN.
                owner.listener.onSubmit(email,//
                        new AccountProfile(//
                                owner.sex, //
                                owner.birthday.get(Calendar.YEAR), //
                                owner.birthday.get(Calendar.MONTH) + 1, //
                                owner.birthday.get(Calendar.DATE), //
                                owner.country, //
                                owner.prefecture));
            }
        }
    }
}
