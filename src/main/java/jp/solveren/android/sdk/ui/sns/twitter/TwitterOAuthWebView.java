/*
 * Shows Twitter's authorization page in a plain WebView and watches its navigation. onAuthResult
 * stores the request token from the response, then loads its authorize URL. When the page tries to
 * open a URL starting with ApiClient.CALLBACK_URL, that load is stopped and the listener gets the
 * stored token with the oauth_verifier value, or onError. A loading view is shown from each page
 * start until that page finishes.
 */
package jp.solveren.android.sdk.ui.sns.twitter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.core.api.sns.twitter.ApiClient;
import jp.solveren.android.sdk.core.api.sns.twitter.LiveResponse;
import jp.solveren.android.sdk.core.api.sns.twitter.OAuthToken;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.HeaderButtonView;

/**
 * Twitter's authorization page for a request token. The page ends by sending the user to the
 * callback URL with a verifier (or "denied"); that redirect is caught and reported.
 */
public final class TwitterOAuthWebView extends HeaderButtonView {

    private final WebView webView;
    private final View loadingView;
    Listener listener;
    /**
     * Set before the page loads so the callback, which is read only for its verifier, can be
     * paired with it.
     */
    OAuthToken requestToken;

    /**
     * Twitter連携画面の結果を受け取るリスナーです。
     */
    public interface Listener {

        void onVerifierReceived(OAuthToken request, String verifier);

        void onError();
    }

    public TwitterOAuthWebView(Activity activity, ServiceProvider sdkContext) {
        super(activity);
        setHeaderButtonEnabled(HeaderButton.HOME_AS_UP);
        inflate(activity, R.layout.niconico_sdk_prefix_announceview, this);
        loadingView = findViewById(R.id.niconico_sdk_prefix_loadingview);
        webView = new WebView(activity);
        webView.setWebViewClient(new CallbackClient());
        ((ViewGroup) findViewById(R.id.niconico_sdk_prefix_webview_container)).addView(webView);
    }

    public void setTwitterOAuthWebViewListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Opens the authorization page of the request token in the response.
     */
    public void onAuthResult(LiveResponse response) {
        requestToken = response.getRequestToken();
        webView.loadUrl(response.getAuthorizeUrl());
    }

    @Override
    public void onShowStart() {
    }

    @Override
    public void onShowEnd() {
    }

    @Override
    public void onHideStart() {
    }

    @Override
    public void onHideEnd() {
    }

    private final class CallbackClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null || !url.startsWith(ApiClient.CALLBACK_URL)) {
                // Returning false lets the WebView load every other URL itself.
                return false;
            }
            Uri uri = Uri.parse(url);
            String verifier = uri.getQueryParameter("oauth_verifier");
            if (listener != null) {
                // A verifier alone is not enough: any denied parameter turns the result into
                // onError, as does a missing verifier.
                if (verifier != null && uri.getQueryParameter("denied") == null) {
                    listener.onVerifierReceived(requestToken, verifier);
                } else {
                    listener.onError();
                }
            }
            // True keeps the WebView from loading the callback URL, even when no listener is set
            // and the result is dropped.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
