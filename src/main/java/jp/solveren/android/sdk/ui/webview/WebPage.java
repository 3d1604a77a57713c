/*
 * Base for header pages that show a single WebView. The constructor enables the up and refresh
 * header buttons, inflates the layout, and creates one WebViewClientBase bound to the loading
 * view. The WebView itself is created only on attach or on the first loadUrl, and it is destroyed
 * on detach. On attach, subclasses supply the address through buildUrl and can veto the load
 * through shouldLoadOnAttach; onWebViewReady runs right after each WebView is created. Reload,
 * back navigation and history clearing on hide go through the shared client and the current
 * WebView.
 */
package jp.solveren.android.sdk.ui.webview;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.ui.HeaderButtonView;
import jp.solveren.android.sdk.ui.header.HeaderReloadListener;
import jp.solveren.android.sdk.ui.state.Checkable;

public abstract class WebPage extends HeaderButtonView implements
        Checkable, HeaderReloadListener {
    private final ViewGroup webContainer;

    private final ServiceProvider session;

    /**
     * One client is reused for every WebView this page creates, so its first-load flag carries
     * over when the WebView is rebuilt on reattach.
     */
    private final WebViewClientBase webClient;

    private WebView webView;

    public WebPage(Context context, ServiceProvider session) {
        super(context);
        this.session = session;

        setHeaderButtonEnabled(HeaderButton.HOME_AS_UP);
        setHeaderButtonEnabled(HeaderButton.REFRESH);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.niconico_sdk_prefix_announceview, this);

        webContainer = (ViewGroup) root
                .findViewById(R.id.niconico_sdk_prefix_webview_container);
        webClient = new WebViewClientBase(context, session,
                root.findViewById(R.id.niconico_sdk_prefix_loadingview));
    }

    /**
     * Creating the WebView on demand lets a load happen before attach, or when shouldLoadOnAttach
     * returned false.
     */
    public final void loadUrl(String url) {
        if (webView == null) {
            createWebView();
        }

        webView.loadUrl(url);
    }

    /**
     * 内部のWebViewの初期化処理を行なうメソッド。 コンストラクタから初期化処理を分離するために分離している。
     */
    private void createWebView() {
        if (getContext() == null) {
            return;
        }

        // A WebView created earlier by loadUrl is destroyed here, so on attach the earlier page is
        // replaced by the one from buildUrl.
        if (webView != null) {
            destroyWebView();
        }

        webView = new WebView(getContext());
        webView.setWebViewClient(webClient);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webContainer.addView(webView, webContainer.getLayoutParams());
        // Runs after the client and settings are applied and the view is in the container, but
        // before onAttachedToWindow loads any URL.
        onWebViewReady(webView);
    }

    /**
     * 内部のWebViewを明示的に破棄する。
     */
    private void destroyWebView() {
        if (webView != null) {
            // Loading is stopped and the clients are detached before destroy, so no callbacks
            // reach the shared client or the loading view after release.
            webView.stopLoading();
            webContainer.removeView(webView);
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.removeAllViews();
            webView.clearView();
            webView.destroy();
            // Nulling the field lets loadUrl, onReload, isAvailable and onConfigurationChanged
            // detect that no WebView exists.
            webView = null;
            Logger.d("WebView", getClass().getSimpleName()
                    + " released inner webview");
        }
    }

    /**
     * WebView生成直後のフック。サブクラスで実装する。<br/>
     * アクセスするURLはアタッチ時にbuildUrlメソッドで取得される文字列が使われる。 もし特殊なURLを使う場合はloadUrlで指定してあげればよい。
     */
    protected abstract void onWebViewReady(WebView webView);

    @Override
    public void onShowStart() { // nop
    }

    @Override
    public void onShowEnd() { // nop
    }

    @Override
    public void onHideStart() { // nop
    }

    @Override
    public void onHideEnd() {
        // Arms the client so the next finished load clears history; after the page is shown again,
        // back navigation starts from that page.
        webClient.armHistoryClear();
    }

    protected abstract String buildUrl(ServiceProvider session);

    /**
     * WebPageではアタッチ時にwebviewのロードを開始する。 webviewの準備やロードの条件が整わないうちはロードしたくない場合は、
     * このメソッドでfalseを返す。
     *
     * @return ロード開始するならtrue、すべきでないならfalse
     */
    protected boolean shouldLoadOnAttach() {
        return true;
    }

    @Override
    public final void onReload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public final boolean isAvailable() {
        // Also serves as back handling: with history present it steps back and returns true, so
        // the caller can treat the back press as consumed; otherwise it returns false.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shouldLoadOnAttach()) {
            // Rebuilt on every attach, because detach destroys the WebView.
            createWebView();
            webView.loadUrl(buildUrl(session));
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // webViewが作成されている場合だけコンテナに付け直す。
        if (webView != null) {
            // Removing and re-adding makes the container lay out the existing WebView again after
            // a configuration change, without reloading the page.
            webContainer.removeView(webView);
            webContainer.addView(webView, webContainer.getLayoutParams());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Every detach releases the WebView, so a page that is removed and added again reloads
        // from buildUrl.
        destroyWebView();
    }
}
