/*
 * Watches navigation in the authorization WebView. Any URL that starts with
 * OAuthWebView.REDIRECT_URI is consumed and turned into a call to the owner's listener, while
 * other URLs load normally. Page start and page finish show and hide the optional loading view.
 */
package jp.solveren.android.sdk.ui.auth;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the loading view while a page loads, and turns the redirect that ends the authorization
 * into a listener call: a code, or a denial for any error.
 */
final class OAuthRedirectClient extends WebViewClient {
    final OAuthWebView owner;
    private final View loadingView;

    OAuthRedirectClient(OAuthWebView owner, View loadingView) {
        this.owner = owner;
        this.loadingView = loadingView;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself; a null URL also takes this path.
        if (url == null || !url.startsWith(OAuthWebView.REDIRECT_URI)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String code = uri.getQueryParameter("code");
        if (owner.listener != null) {
            // A code counts only when there is no error parameter. For example, ?code=abc gives
            // onAuthCode("abc"), while ?code=abc&error=x or a bare redirect gives onAccessDenied.
            if (code != null && uri.getQueryParameter("error") == null) {
                owner.listener.onAuthCode(code);
            } else {
                owner.listener.onAccessDenied();
            }
        }
        // Returns true even when no listener is set, so the redirect target is never loaded.
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
