package jp.solveren.android.sdk.ui.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import jp.solveren.android.sdk.core.network.util.DataUrlEncoder;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * Shows the service's OAuth authorization page for a session. The page ends by sending the browser
 * to the redirect URI with either a code or an error; that redirect is caught here and reported
 * to the listener instead of being loaded.
 */
public final class OAuthWebView extends android.webkit.WebView {

    /** Must equal the redirect_uri the code is later exchanged with (OAuthTokenClient). */
    static final String REDIRECT_URI = "https://localhost";

    private final ServiceProvider sdkContext;
    /**
     * This is package-private so OAuthRedirectClient can read it. It may be null, and then results
     * are dropped.
     */
    OAuthListener listener;

    /**
     * 認可画面の結果を受け取るリスナーです。
     */
    public interface OAuthListener {

        void onAuthCode(String code);

        void onAccessDenied();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public OAuthWebView(Context context, ServiceProvider sdkContext, View loadingView) {
        super(context);
        this.sdkContext = sdkContext;
        getSettings().setJavaScriptEnabled(true);
        // This must be set before any page loads, so the final redirect is intercepted rather than
        // followed.
        setWebViewClient(new OAuthRedirectClient(this, loadingView));
    }

    public void setSdkOAuthWebViewListener(OAuthListener listener) {
        this.listener = listener;
    }

    /**
     * @param session the session (or account) the user authorizes the SDK for
     */
    public void loadAuthorizationPage(String session) {
        Map<String, String> params = new HashMap<>();
        params.put("response_type", "code");
        params.put("client_id", sdkContext.getSigner().getClientCredentials().getClientId());
        // This is the same constant the redirect client matches against; both must stay in step.
        params.put("redirect_uri", REDIRECT_URI);
        params.put("session", session);
        // A HashMap gives no fixed parameter order. The authorize URL comes from storage, with the
        // parameters appended as an encoded query.
        loadUrl(DataUrlEncoder.appendQuery(sdkContext.getStorage().buildOAuthApiUrl("/oauth2/authorize"), params));
    }
}
