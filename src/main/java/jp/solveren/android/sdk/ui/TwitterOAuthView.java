/*
 * Screen that hosts a Twitter OAuth web view, feeds it the LiveResponse given at construction, and
 * starts a TwitterOAuthTask when the web view reports a verifier. A web view error finishes the
 * screen at once. The token exchange finishes it through the task's success runnable or through
 * the error dialog's button.
 */
package jp.solveren.android.sdk.ui;

import android.view.View;
import android.view.ViewGroup;

import jp.solveren.android.sdk.core.api.sns.twitter.LiveResponse;
import jp.solveren.android.sdk.core.api.sns.twitter.OAuthToken;
import jp.solveren.android.sdk.ui.sns.twitter.TwitterOAuthWebView;

class TwitterOAuthView extends BaseView implements TwitterOAuthWebView.Listener {

    /**
     * Log tag shared with TwitterOAuthTask.
     */
    static final String TAG = TwitterOAuthView.class.getSimpleName();

    private final TwitterOAuthWebView twitterOAuthWebView;

    public TwitterOAuthView(ViewControllerContainer manager, LiveResponse response) {
        super(manager);

        twitterOAuthWebView = new TwitterOAuthWebView(getActivity(), getSdkContext());
        // The listener is set before onAuthResult, so any callback that onAuthResult triggers at
        // once already reaches this view.
        twitterOAuthWebView.setTwitterOAuthWebViewListener(this);
        twitterOAuthWebView.onAuthResult(response);
        addView(twitterOAuthWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public final void onVerifierReceived(OAuthToken request, String verifier) {
        // The network exchange runs off the UI thread in a new task for each verifier received.
        new TwitterOAuthTask(this, request, verifier).execute();
    }

    @Override
    public final void onError() {
        isFinished();
    }

    @Override
    public View getCurrentView() {
        return twitterOAuthWebView;
    }

}
