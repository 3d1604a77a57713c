package jp.solveren.android.sdk.ui;

import android.content.Context;
import android.webkit.WebView;

import java.util.HashMap;

import jp.solveren.android.sdk.core.network.util.DataUrlEncoder;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.webview.WebPage;

/**
 * ヘルプ (help and support) page, reached from the login and account screens.
 */
public final class ContentPanelView extends WebPage {
    public ContentPanelView(Context context, ServiceProvider session) {
        super(context, session);
    }

    /**
     * The resolved "/help" path, with the current locale's language code as the "language" query
     * parameter.
     */
    @Override
    protected String buildUrl(ServiceProvider session) {
        // The path is resolved each time the URL is built, so it follows the storage's current
        // settings.
        final String path = session.getStorage().resolveUrl("/help");
        HashMap<String, String> params = new HashMap<>();
        // getLanguage gives the bare language code with no country part, for example "ja" for
        // Japanese.
        params.put("language", session.getStorage().getLocale().getLanguage());
        return DataUrlEncoder.appendQuery(path, params);
    }

    @Override
    protected void onWebViewReady(WebView webView) {
    }
}
