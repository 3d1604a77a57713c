/*
 * Click handler for the create-account button: it reads the email and nickname forms and submits
 * them to the view's listener. The ClickGuard decides whether the click is accepted.
 */
package jp.solveren.android.sdk.ui.accountcreate;

import android.view.View;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.core.network.util.DataUrlEncoder;
import jp.solveren.android.sdk.ui.GuardedClickListener;

final class CreateAccountClickListener extends GuardedClickListener {

    final AccountCreateBasicInformationView view;

    CreateAccountClickListener(final AccountCreateBasicInformationView view,
                               final GuardedClickListener.ClickGuard clickGuard) {
        super(clickGuard);
        this.view = view;
    }

    @Override
    protected final void addChildView(View v) {
        // With no listener set, the forms are not read and nothing is submitted.
        if (view.listener != null) {

            String nickname =
                    view.nicknameForm.getText().toString();

            // An empty nickname is replaced by the substitute user name
            if (DataUrlEncoder.isEmpty(nickname)) {
                // The email is passed as typed, with no check here. For example, email "a@b" with
                // nickname "" submits "a@b" together with the substitute user name string
                // resource.
                view.listener.onSubmit(view.emailForm.getText()
                        .toString(),
                        view.getResources().getString(
                                R.string.niconico_sdk_prefix_accountcreateprofileview_substitute_user_name));
            } else {
                // The nickname is read from the form again rather than reusing the local value.
                view.listener.onSubmit(view.emailForm.getText().toString(),
                        view.nicknameForm.getText().toString());
            }

        }
    }
}
