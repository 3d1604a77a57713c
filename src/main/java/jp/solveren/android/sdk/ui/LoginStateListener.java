/*
 * Listener registered when the login button is pressed, keeping the entered credentials. After
 * validation it sends a login request whose listener starts the actual login. Both error paths
 * show the error and hide the loading indicator.
 */
package jp.solveren.android.sdk.ui;

import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.async.SendTask;
import jp.solveren.android.sdk.login.session.BaseRequest;
import jp.solveren.android.sdk.network.ApiErrors;

final class LoginStateListener implements NicoNico2.PlayerEventListener {

    final LoginView owner;

    final String session;

    final String password;

    LoginStateListener(LoginView owner, String session, String password) {
        this.owner = owner;
        this.session = session;
        this.password = password;
    }

    @Override
    public final void onValidated(boolean success) {
        // The request is sent whatever value success has.
        SendTask sendTask = new SendTask(this.owner.getContext(), this.owner.getSdkContext(), new BaseRequest(BaseRequest.RequestType.LOGIN), this.owner.getAppHandler());
        sendTask.setListener(new LoginRetryCallback(this));
        sendTask.execute(new Void[0]);
    }

    @Override
    public final void onError(ApiErrors.ApiErrorCode error) {
        this.owner.showLoginError(error);
        this.owner.loginView.hideLoading();
    }

    @Override
    public final void onValidationFailed(ApiErrors.ApiErrorCode error) {
        this.owner.showLoginError(error);
        this.owner.loginView.hideLoading();
    }
}
