/*
 * Send-task listener that, on success, calls the owner's openLive with the stored token and
 * keepOpen set to false; on error it hides loading and shows an error dialog.
 */
package jp.solveren.android.sdk.ui;

import jp.solveren.android.sdk.async.SendTask;
import jp.solveren.android.sdk.network.ApiErrors;

final class OAuthLoginCallback implements SendTask.Listener {

    final LiveCreateController owner;

    final String token;

    OAuthLoginCallback(LiveCreateController owner, String token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public final void onSuccess() {
        this.owner.openLive(this.token, false);
    }

    @Override
    public final void onError(ApiErrors.ApiErrorCode error) {
        this.owner.liveCreateView.hideLoading();
        this.owner.showErrorDialog(error);
    }
}
