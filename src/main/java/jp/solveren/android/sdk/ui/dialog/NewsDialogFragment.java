/*
 * Shows one news item as a full-width, non-cancelable dialog holding a WebView. After initialize()
 * supplies its inputs, onCreateDialog builds the base layout and attaches the WebView. It then
 * fills a raw HTML template through buildHtml and loads it as a data URL. The buttons and back key
 * report to the listener, which decides when dismiss() runs and tears the WebView down. An
 * orientation change re-runs attachWebView on the same WebView.
 */
package jp.solveren.android.sdk.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.news.NewsItem;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.core.network.util.DataUrlEncoder;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.ui.livemenu.SdkLiveMenuAttributeView;

/**
 * ニコニコ新着情報を表示するダイアログです。
 */
public class NewsDialogFragment extends DialogFragment {
    private static final String TAG = NewsDialogFragment.class.getSimpleName();

    Dialog dialog;
    ServiceProvider model;
    NewsDialogListener listener;
    /**
     * The context from initialize(), used for inflation, the WebView and string lookups;
     * onCreateDialog builds the Dialog itself on getActivity().
     */
    Context context;
    private NewsItem newsItem;
    private boolean hideButtonVisible;
    private WebView webView;
    private ViewGroup webViewContainer;
    private ViewGroup baseView;
    /**
     * Stays UNDEFINED until onCreateDialog records the current orientation, so earlier
     * configuration changes never trigger a rebuild.
     */
    private int orientation = Configuration.ORIENTATION_UNDEFINED;

    /**
     * ニコニコ新着情報を表示するダイアログの表示結果を通知するリスナ。
     */
    public interface NewsDialogListener {
        /**
         * 非表示ボタンが押されたときに呼び出されます。
         *
         * @param dialog ダイアログ
         */
        void onOkClicked(Dialog dialog);

        /**
         * 戻るボタンもしくは閉じるボタンが押されたときに呼び出されます。
         *
         * @param dialog ダイアログ
         */
        void onCancelClicked(Dialog dialog);
    }

    private String buildHtml(boolean isSw600Landscape) throws IOException, ParseException {
        InputStream is = getResources().openRawResource(R.raw.niconico_sdk_prefix_news_template);
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder baseHtml = new StringBuilder();

        String linedHtml;
        // Markers are matched against whole lines, so each must stand alone on its line. readLine
        // strips line ends and none are added back, so the output HTML is a single line.
        while ((linedHtml = br.readLine()) != null) {
            if ("***title***".equals(linedHtml)) {
                baseHtml.append(newsItem.getTitle());
            } else if ("***updateDate***".equals(linedHtml)) {
                String updateDate = newsItem.getUpdateDate();
                Locale locale;

                switch (model.getStorage().getEnvironment()) {
                    case JA_JP:
                        locale = Locale.JAPAN;
                        break;
                    case ZH_TW:
                        locale = Locale.TAIWAN;
                        break;
                    default:
                        locale = Locale.US;
                        break;
                }

                // The date arrives in year-month-day form; anything else throws ParseException,
                // which onCreateDialog catches and turns into no dialog.
                SimpleDateFormat newsApiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = newsApiDateFormat.parse(updateDate);
                // The output pattern is read from a string resource and applied in the locale
                // chosen above.
                SimpleDateFormat localDateFormat = new SimpleDateFormat(context.getString(R.string.niconico_sdk_prefix_news_date_format), locale);
                baseHtml.append(localDateFormat.format(date));
            } else if ("***body***".equals(linedHtml)) {
                baseHtml.append(newsItem.getBody());
            } else if ("***css***".equals(linedHtml)) {
                InputStream cssIs;
                // The sw600 flag picks the wider stylesheet; either file is inlined line by line
                // in place of the marker.
                if (isSw600Landscape) {
                    cssIs = getResources().openRawResource(R.raw.niconico_sdk_prefix_news_style_600dp);
                } else {
                    cssIs = getResources().openRawResource(R.raw.niconico_sdk_prefix_news_style);
                }
                BufferedReader cssBr = new BufferedReader(new InputStreamReader(cssIs));
                String cssLine;

                while ((cssLine = cssBr.readLine()) != null) {
                    baseHtml.append(cssLine);
                }
                cssBr.close();
            } else {
                baseHtml.append(linedHtml);
            }
        }
        br.close();

        return baseHtml.toString();
    }

    private void attachWebView() {
        View newsDialogLayout = View.inflate(context, R.layout.niconico_sdk_prefix_news_dialog, null);
        // A view can have only one parent, so the WebView is detached from the previous layout
        // before being added to the freshly inflated one.
        ViewGroup webViewParent = (ViewGroup) webView.getParent();
        if (webViewParent != null) {
            webViewParent.removeView(webView);
        }

        View hideButton = newsDialogLayout.findViewById(R.id.niconico_sdk_prefix_news_hide_button);
        hideButton.setOnClickListener(new HideButtonListener(this));
        View closeButton = newsDialogLayout.findViewById(R.id.niconico_sdk_prefix_news_close_button);
        closeButton.setOnClickListener(new CloseButtonListener(this));
        // Both buttons are wired first; the hide button is then removed from layout when
        // initialize() asked for it to be hidden.
        if (!hideButtonVisible) {
            newsDialogLayout.findViewById(R.id.niconico_sdk_prefix_news_hide_button).setVisibility(View.GONE);
        }
        webViewContainer = (ViewGroup) newsDialogLayout.findViewById(R.id.niconico_sdk_prefix_news_webview_container);
        webViewContainer.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup baseContentContainer = (ViewGroup) this.baseView.findViewById(R.id.niconico_sdk_prefix_news_dialog_base_content_container);
        baseContentContainer.removeAllViews();
        baseContentContainer.addView(newsDialogLayout);
    }

    public final String getUniqueTag() {
        // Unique per news id, for example id 42 gives NewsDialogFragment_42; null before
        // initialize(), which callers check before adding the fragment.
        return newsItem == null ? null : TAG + "_" + newsItem.getId();
    }

    /**
     * ダイアログの必要情報を設定します。
     *
     * @param context         コンテキスト
     * @param model           サービスプロバイダ
     * @param newsItem        ニコニコ新着情報
     * @param hideButtonVisible  非表示ボタンの有無
     * @param newsDialogListener ダイアログを閉じる操作時に通知するリスナ
     */
    public final void initialize(Context context, ServiceProvider model, NewsItem newsItem,
                    boolean hideButtonVisible, NewsDialogListener newsDialogListener) {
        // Must run before the fragment is added; a fragment re-created by the framework has none
        // of these fields set and dismisses itself in onCreateDialog.
        this.context = context;
        this.model = model;
        this.newsItem = newsItem;
        this.hideButtonVisible = hideButtonVisible;
        this.listener = newsDialogListener;
    }

    /**
     * ダイアログを閉じます。
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Returns early when no WebView was created or it was already destroyed, so repeated
        // dismiss calls do no further work.
        if (webView == null) {
            return;
        }
        if (webView != null) {
            // Stops loading and detaches the view before clearing its clients and destroying it;
            // the field is nulled so the early return catches later calls.
            webView.stopLoading();
            webViewContainer.removeView(webView);
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.removeAllViews();
            webView.clearView();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 画面の向きが変わった場合にレイアウトを組み直します。
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds only when both orientations are known and differ. Portrait to landscape
        // rebuilds, while a change leaving the orientation the same does nothing.
        if (orientation != Configuration.ORIENTATION_UNDEFINED && newConfig.orientation != Configuration.ORIENTATION_UNDEFINED &&
                orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            // Re-inflating lets the layout resolve against the new configuration, while the loaded
            // page stays in the same WebView.
            attachWebView();
        }
    }

    /**
     * ダイアログを生成して返します。
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With any required field missing, setShowsDialog(false) stops the fragment from trying to
        // show a dialog before it removes itself.
        if (context == null || model == null || newsItem == null || listener == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return null;
        }

        orientation = getResources().getConfiguration().orientation;
        dialog = new Dialog(getActivity());

        baseView = (ViewGroup) View.inflate(context, R.layout.niconico_sdk_prefix_news_dialog_base, null);

        NewsWebViewClient webViewClient = new NewsWebViewClient(this, context, model,
                baseView.findViewById(R.id.niconico_sdk_prefix_loadingview));
        webView = new WebView(context);
        webView.setWebViewClient(webViewClient);
        attachWebView();

        String newsHtml;

        SdkLiveMenuAttributeView sw600dpAttribute = (SdkLiveMenuAttributeView) baseView.findViewById(R.id.niconico_sdk_prefix_news_dialog_sw600);

        try {
            // The sw600 attribute view may be absent from the inflated layout, in which case the
            // narrow stylesheet is used.
            newsHtml = buildHtml(sw600dpAttribute != null && sw600dpAttribute.isAttributeEnabled());
        } catch (Exception e) {
            Logger.e(TAG, "showNewsDialog error.", e);
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return null;
        }

        String mime = "text/html";
        String encoding = "utf-8";
        String htmlData = "data:" + mime + ";charset=" + encoding + "," + DataUrlEncoder.encode(newsHtml);
        webView.loadUrl(htmlData);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // requestFeature must be called before setContentView, or the framework throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        dialog.setContentView(baseView);
        dialog.getWindow().getAttributes().gravity = Gravity.FILL_HORIZONTAL;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Non-cancelable, so back and outside touches don't close it directly; BackKeyListener
        // reports the back key to the listener instead.
        setCancelable(false);
        dialog.setOnKeyListener(new BackKeyListener(this));

        return dialog;
    }
}
