/*
 * AsyncTask that exchanges a request token and a verifier for an access token, stores the result
 * and reports back by posting a runnable to the view's app handler. doInBackground only delegates
 * to fetchAccessToken. The task publishes no progress and returns null, so every follow-up on the
 * view goes through the success or error runnable.
 */
package jp.solveren.android.sdk.ui;

import android.os.AsyncTask;

import jp.solveren.android.sdk.core.api.sns.twitter.ApiClient;
import jp.solveren.android.sdk.core.api.sns.twitter.OAuthToken;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.infrastructure.Logger;

final class TwitterOAuthTask extends AsyncTask<Void, Void, Void> {

    final TwitterOAuthView view;

    final OAuthToken request;

    final String verifier;

    TwitterOAuthTask(TwitterOAuthView view, OAuthToken request, String verifier) {
        this.view     = view;
        this.request  = request;
        this.verifier = verifier;
    }

    private Void fetchAccessToken() {
        try {
            ApiClient apiClient = new ApiClient(new HttpClientFactory(), view.getSdkContext());
            OAuthToken tokenPair = apiClient.getAccessToken(request, verifier);
            // The token is stored before the success runnable is posted, so any code running after
            // success can already read the saved pair.
            view.getSdkContext().getClock().getTokenStore().save(tokenPair);
            view.getAppHandler().post(new TwitterOAuthSuccessRunnable(this));
        } catch (ApiErrors jpex) {
            // Only ApiErrors is caught; the error is logged under the view's tag, then passed to
            // the error runnable, which shows a dialog.
            Logger.e(TwitterOAuthView.TAG, jpex.getMessage(), jpex);
            view.getAppHandler().post(new TwitterOAuthErrorRunnable(this, jpex));
        }
        return null;
    }

    @Override
    protected final Void doInBackground(Void... voids) {
        return fetchAccessToken();
    }
}
