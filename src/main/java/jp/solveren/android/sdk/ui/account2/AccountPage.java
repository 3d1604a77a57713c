/*
 * Shows the account rules page in a WebPage. It builds the page address from the session's storage
 * and adds the current locale's language as a query parameter. The show and hide callbacks only
 * defer to WebPage, and nothing is configured on the WebView after it is created.
 */
package jp.solveren.android.sdk.ui.account2;

import android.content.Context;
import android.webkit.WebView;

import java.util.HashMap;

import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.core.network.util.DataUrlEncoder;
import jp.solveren.android.sdk.ui.webview.WebPage;

/**
 * アカウントページ向けのビュー表現クラス。
 */
public final class AccountPage extends WebPage {

    public AccountPage(Context context, ServiceProvider session) {
        super(context, session);
    }

    /**
     * WebPage calls this when the view is attached to a window, if shouldLoadOnAttach allows it,
     * and passes the returned string straight to WebView.loadUrl.
     */
    @Override
    protected final String buildUrl(ServiceProvider session) {
        final String path = session.getStorage().resolveUrl("/rules/account");
        HashMap<String, String> params = new HashMap<>();
        // The locale's language code becomes the "language" parameter; for example, a Japanese
        // locale adds language=ja.
        params.put("language", session.getStorage().getLocale().getLanguage());
        return DataUrlEncoder.appendQuery(path, params);
    }

    @Override
    public final void onShowStart() {
        super.onShowStart();
    }

    @Override
    protected final void onWebViewReady(WebView webView) {

    }

    @Override
    public final void onShowEnd() {
        super.onShowEnd();
    }

    @Override
    public final void onHideStart() {
        super.onHideStart();
    }

    @Override
    public final void onHideEnd() {
        super.onHideEnd();
    }
}
