/*
 * Hosts an OAuthWebView inside the inflated layout's content container and ties its life to the
 * window. Attaching builds it, hands it the stored listener and loads the authorization page for
 * the stored session; detaching removes and destroys it. setSession must therefore be called
 * before the view is attached, while the listener may be set at any time. Reload and back requests
 * from the header and state interfaces act on the WebView only while it exists, and are ignored
 * otherwise.
 */
package jp.solveren.android.sdk.ui.login;

import android.app.Activity;
import android.view.ViewGroup;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.HeaderButtonView;
import jp.solveren.android.sdk.ui.auth.OAuthWebView;
import jp.solveren.android.sdk.ui.header.HeaderReloadListener;
import jp.solveren.android.sdk.ui.state.Checkable;

/**
 * The OAuth authorization page shown after login, for the session of that login. The WebView is
 * built on attach and destroyed on detach; Back walks its history first.
 */
public final class SdkOAuthWebView extends HeaderButtonView implements Checkable, HeaderReloadListener {

    private final ServiceProvider sdkContext;
    private final ViewGroup container;
    private OAuthWebView webView;
    private OAuthWebView.OAuthListener listener;
    /**
     * Read only when the WebView is built, so a change made after attach takes effect on the next
     * attach.
     */
    private String session;

    public SdkOAuthWebView(Activity activity, ServiceProvider sdkContext) {
        super(activity);
        this.sdkContext = sdkContext;
        setHeaderButtonEnabled(HeaderButton.HOME_AS_UP);
        setHeaderButtonEnabled(HeaderButton.REFRESH);
        inflate(activity, R.layout.niconico_sdk_prefix_postloginoauthview, this);
        container = (ViewGroup) findViewById(R.id.niconico_sdk_prefix_postloginoauthview_contents_root);
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setSdkOAuthWebViewListener(OAuthWebView.OAuthListener listener) {
        this.listener = listener;
        if (webView != null) {
            webView.setSdkOAuthWebViewListener(listener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (webView == null) {
            webView = new OAuthWebView(getContext(), sdkContext, findViewById(R.id.niconico_sdk_prefix_loadingview));
            webView.setSdkOAuthWebViewListener(listener);
            container.addView(webView);
            // The listener is set before the first load so callbacks from that load reach it.
            webView.loadAuthorizationPage(session);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (webView != null) {
            container.removeView(webView);
            webView.stopLoading();
            webView.destroy();
            // Clearing the field lets a later attach build a fresh WebView and load the page
            // again.
            webView = null;
        }
    }

    @Override
    public void onReload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public boolean isAvailable() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            // True tells the caller the back step was used inside the page; false, when there is
            // no WebView or no history, leaves the step to the caller.
            return true;
        }
        return false;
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
}
