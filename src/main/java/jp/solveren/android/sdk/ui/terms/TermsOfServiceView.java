package jp.solveren.android.sdk.ui.terms;

import android.content.Context;
import android.webkit.WebView;

import java.util.HashMap;

import jp.solveren.android.sdk.core.network.util.DataUrlEncoder;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.webview.WebPage;

/**
 * 利用規約のページ (the service's terms of use).
 */
public final class TermsOfServiceView extends WebPage {
    public TermsOfServiceView(Context context, ServiceProvider session) {
        super(context, session);
    }

    /**
     * The resolved "/rules/terms" path, with the current locale's language code as the "language" query
     * parameter.
     */
    @Override
    protected String buildUrl(ServiceProvider session) {
        final String path = session.getStorage().resolveUrl("/rules/terms");
        HashMap<String, String> params = new HashMap<>();
        // getLanguage gives only the language code, e.g. "ja" for a ja_JP locale, so every region
        // of one language gets the same page.
        params.put("language", session.getStorage().getLocale().getLanguage());
        return DataUrlEncoder.appendQuery(path, params);
    }

    /**
     * The page needs no setup of the web view beyond loading the URL built above.
     */
    @Override
    protected void onWebViewReady(WebView webView) {
    }
}
