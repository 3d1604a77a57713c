/*
 * Runnable that TwitterOAuthTask posts to the view's app handler after the access-token request
 * throws. It shows an error dialog built from the caught error and a Twitter-token-error string
 * resource. The dialog's button then goes through TwitterOAuthErrorDialogListener back to the same
 * view.
 */
package jp.solveren.android.sdk.ui;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogs;

final class TwitterOAuthErrorRunnable implements Runnable {

    final TwitterOAuthTask task;

    final ApiErrors exception;

    TwitterOAuthErrorRunnable(TwitterOAuthTask task, ApiErrors exception) {
        this.task      = task;
        this.exception = exception;
    }

    @Override
    public final void run() {
        // show() is called on the returned dialog, so it appears as soon as this runnable runs on
        // the handler's thread.
        ErrorDialogs.showErrorDialog( 
            task.view.getActivity(),
            task.view.getSdkContext(),
            exception.getError(),
            R.string.niconico_sdk_prefix_livecreateview_twitter_oauth_token_error,
            new TwitterOAuthErrorDialogListener(this)).show();
    }
}
