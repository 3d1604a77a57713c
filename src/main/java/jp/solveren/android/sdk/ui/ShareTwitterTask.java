/*
 * Background task that posts a share message built from a fixed prefix string, the given text, a
 * fixed host and the share id. On failure it logs the error and, when the container implements
 * ItemSelectionListener, passes that listener a readable message.
 */
package jp.solveren.android.sdk.ui;

import android.os.AsyncTask;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.twitter.error.TwitterApiException;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.core.network.util.DataUrlEncoder;
import jp.solveren.android.sdk.domain.errorcode.ErrorMessages;
import jp.solveren.android.sdk.infrastructure.Logger;

final class ShareTwitterTask extends AsyncTask<Void, Void, Void> {

    final LiveCreateController owner;

    final String text;

    final String shareId;

    ShareTwitterTask(LiveCreateController owner, String text, String shareId) {
        this.owner = owner;
        this.text = text;
        this.shareId = shareId;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        try {
            // The format puts spaces between the prefix, the text and the host, and a slash before
            // the id.
            this.owner.apiClient.postTweet(DataUrlEncoder.format("%s %s %s/%s", this.owner.getActivity().getString(R.string.niconico_sdk_prefix_sns_share_text_prefix), this.text, "http://nico.ms", this.shareId));
        } catch (ApiErrors ex) {
            Logger.e(LiveCreateController.tag, ex.getMessage(), ex);
            if (this.owner.getViewControllerManager() instanceof ItemSelectionListener) {
                String s;
                // Twitter API errors keep their own code for the message; any other failure is
                // reported with the generic TWITTER_API code.
                if (ex instanceof TwitterApiException) {
                    s = ErrorMessages.getErrorMessage(this.owner.getActivity().getResources(), ex.getErrorCode());
                } else {
                    s = ErrorMessages.getErrorMessage(this.owner.getActivity().getResources(), ApiErrors.ApiErrorCode.TWITTER_API);
                }
                ((ItemSelectionListener) this.owner.getViewControllerManager()).onError(s);
            }
        }
        return null;
    }
}
