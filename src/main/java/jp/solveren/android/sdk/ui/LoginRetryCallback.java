/*
 * Listener for the login request sent after validation. Success starts the login through
 * LoginView.startLogin with the session and password kept by the state listener; failure hides
 * loading and shows an error dialog.
 */
package jp.solveren.android.sdk.ui;

import jp.solveren.android.sdk.async.SendTask;
import jp.solveren.android.sdk.network.ApiErrors;

final class LoginRetryCallback implements SendTask.Listener {

    final LoginStateListener owner;

    LoginRetryCallback(LoginStateListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        LoginView.startLogin(this.owner.owner, this.owner.session, this.owner.password);
    }

    @Override
    public final void onError(ApiErrors.ApiErrorCode error) {
        this.owner.owner.loginView.hideLoading();
        this.owner.owner.showErrorDialog(error);
    }
}
