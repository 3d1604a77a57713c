package jp.solveren.android.sdk.ui.rule;

import android.content.Context;
import android.webkit.WebView;

import java.util.HashMap;

import jp.solveren.android.sdk.core.network.util.DataUrlEncoder;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.webview.WebPage;

/**
 * 投稿ガイドラインのページ (the rules for broadcasting).
 */
public final class RuleWebView extends WebPage {
    public RuleWebView(Context context, ServiceProvider session) {
        super(context, session);
    }

    /**
     * The resolved "/rules/posting" path, with the current locale's language code as the "language" query
     * parameter.
     */
    @Override
    protected String buildUrl(ServiceProvider session) {
        // The path is resolved by the session's storage.
        final String path = session.getStorage().resolveUrl("/rules/posting");
        HashMap<String, String> params = new HashMap<>();
        // Locale.getLanguage gives the language code, for example "ja" for a Japanese locale.
        params.put("language", session.getStorage().getLocale().getLanguage());
        // The parameters are appended as a query to the resolved path.
        return DataUrlEncoder.appendQuery(path, params);
    }

    @Override
    protected void onWebViewReady(WebView webView) {
    }
}
