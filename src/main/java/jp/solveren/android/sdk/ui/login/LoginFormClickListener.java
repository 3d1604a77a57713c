/*
 * Routes each login form click to one SdkLoginViewListener call chosen by the clicked view's id,
 * reading the owner's listener and text fields directly.
 */
package jp.solveren.android.sdk.ui.login;

import android.view.View;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.ui.GuardedClickListener;

/**
 * Sends the login form's button and row clicks to the view's listener by the id of the clicked
 * view.
 */
final class LoginFormClickListener extends GuardedClickListener {
    /**
     * The owner's package-private listener, emailText and passwordText are read through this
     * reference.
     */
    final SdkLoginView owner;

    LoginFormClickListener(SdkLoginView owner, ClickGuard clickGuard) {
        super(clickGuard);
        this.owner = owner;
    }

    @Override
    protected final void addChildView(View view) {
        // With no listener set, clicks are dropped.
        if (owner.listener == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.niconico_sdk_prefix_loginview_login_button) {
            // Reads both fields as they are at click time.
            owner.listener.onLoginClicked(owner.emailText.getText().toString(), owner.passwordText.getText().toString());
        } else if (id == R.id.niconico_sdk_prefix_loginview_create_niconico_account_button) {
            owner.listener.onSignUpClicked();
        } else if (id == R.id.niconico_sdk_prefix_loginview_help_box) {
            owner.listener.onFeedbackClicked();
        } else if (id == R.id.niconico_sdk_prefix_loginview_for_niconico_box) {
            // Any other id does nothing.
            owner.listener.onAboutClicked();
        }
    }
}
