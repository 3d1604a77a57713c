/*
 * Callback for the login task. On success it hides loading and pushes an OAuth web view carrying
 * the returned token; on error it hides loading and shows an error dialog.
 */
package jp.solveren.android.sdk.ui;

import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.ui.login.LoginTask;

final class LoginWebListener implements LoginTask.Callback {

    final LoginView owner;

    LoginWebListener(LoginView owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(String authenticationToken) {
        this.owner.loginView.hideLoading();
        this.owner.addChildView(new OAuthWebView(this.owner.getViewControllerManager(), authenticationToken));
    }

    @Override
    public final void onError(ApiErrors.ApiErrorCode error) {
        this.owner.loginView.hideLoading();
        this.owner.showErrorDialog(error);
    }
}
