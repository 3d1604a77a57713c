/*
 * Intercepts every link the news page tries to open and first asks in a dialog, with OK and the
 * wrapper's cancel button, whether to open it outside the app.
 */
package jp.solveren.android.sdk.ui.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.webview.WebViewClientBase;

final class NewsWebViewClient extends WebViewClientBase {
    final NewsDialogFragment fragment;

    NewsWebViewClient(NewsDialogFragment fragment, Context context, ServiceProvider model, View progressView) {
        super(context, model, progressView);
        this.fragment = fragment;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        DialogFactory
                .createDialog(fragment.context, fragment.model,
                        R.string.niconico_sdk_prefix_open_external_browser,
                        new OpenUrlClickListener(this, url)
                )
                .setNegativeButton(null)
                .show();
        // Returning true keeps the WebView from loading the URL itself; only OK opens it, through
        // OpenUrlClickListener.
        return true;
    }
}
