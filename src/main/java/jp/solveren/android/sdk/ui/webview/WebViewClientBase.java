/*
 * WebViewClient shared by WebPage. It shows the loading view while a page loads and clears back
 * history after the first finished load, or after armHistoryClear. Navigation stays inside the
 * WebView only for solveren.jp hosts; other links are not loaded, and a dialog offers to open them
 * through ExternalLinkListener instead.
 */
package jp.solveren.android.sdk.ui.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.dialog.DialogFactory;

public class WebViewClientBase extends WebViewClient {
    /**
     * Package-visible so ExternalLinkListener can start the browser activity with it.
     */
    final Context context;

    private final ServiceProvider session;

    private final View loadingView;

    /**
     * True until a page finishes loading; WebPage re-arms it when the page is hidden.
     */
    private boolean firstLoad = true;

    public WebViewClientBase(Context context, ServiceProvider session,
                             View loadingView) {
        this.context = context;
        this.session = session;
        this.loadingView = loadingView;
    }

    public final void armHistoryClear() {
        firstLoad = true;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        loadingView.setVisibility(View.GONE);
        if (firstLoad) {
            // 最初の遷移でヒストリを消すように設定されている場合はヒストリを消す。
            webView.clearHistory();
            firstLoad = false;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null) {
            if (isServiceHost(url)) {
                return false;
            }
            DialogFactory
                    .createDialog(
                            context,
                            session,
                            R.string.niconico_sdk_prefix_open_external_browser,
                            new ExternalLinkListener(this, url))
                    .setNegativeButton(null).show();
        }
        // Returning true stops the WebView from loading the link itself; this includes a null URL.
        return true;
    }

    private static boolean isServiceHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("solveren.jp") || host.endsWith(".solveren.jp");
    }
}
