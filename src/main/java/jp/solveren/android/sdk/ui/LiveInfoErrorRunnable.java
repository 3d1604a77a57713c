/*
 * Posted to the app handler when the token request fails. It hides the owner's loading indicator
 * and shows an error dialog with the failure's code, the fixed token-error message and no
 * listener.
 */
package jp.solveren.android.sdk.ui;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogs;

final class LiveInfoErrorRunnable implements Runnable {

    final LiveInfoLoadTask task;

    final ApiErrors error;

    LiveInfoErrorRunnable(LiveInfoLoadTask task, ApiErrors error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public final void run() {
        this.task.owner.liveCreateView.hideLoading();
        ErrorDialogs.showErrorDialog(this.task.owner.getActivity(), this.task.owner.getSdkContext(), error.getErrorCode(),
                R.string.niconico_sdk_prefix_livecreateview_twitter_oauth_token_error, null).show();
    }

}
