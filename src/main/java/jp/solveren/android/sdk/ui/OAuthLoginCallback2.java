/*
 * Send-task listener for the OAuth request made in onAuthCode. Success starts the code exchange
 * through ServiceLoginBaseView.startAuthTask with the stored code; failure shows an error dialog.
 */
package jp.solveren.android.sdk.ui;

import jp.solveren.android.sdk.async.SendTask;
import jp.solveren.android.sdk.network.ApiErrors;

final class OAuthLoginCallback2 implements SendTask.Listener {

    final ServiceLoginBaseView owner;

    final String token;

    OAuthLoginCallback2(ServiceLoginBaseView owner, String token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public final void onSuccess() {
        ServiceLoginBaseView.startAuthTask(this.owner, this.token);
    }

    @Override
    public final void onError(ApiErrors.ApiErrorCode error) {
        this.owner.showErrorDialog(error);
    }
}
