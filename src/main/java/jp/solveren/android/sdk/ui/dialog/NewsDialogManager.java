/*
 * Owns the queue of news dialog fragments for one activity. showNewsIfNeeded starts an
 * asynchronous load only while the provider's clock reports news unchecked. NewsRepositoryCallback
 * fills newsDialogs and adds its head, and NewsDialogCallback removes each closed fragment and
 * adds the next. release() stops that sequence.
 */
package jp.solveren.android.sdk.ui.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.async.NewsLoader;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * ニコニコ新着情報ダイアログを表示お非表示するマネージャクラスです。
 */
public class NewsDialogManager {
    private static final String TAG = NewsDialogManager.class.getSimpleName();

    final ServiceProvider model;
    final Activity activity;
    private final Handler handler;
    /**
     * Set by release(); the callbacks check it before adding another fragment, so none appears
     * afterwards.
     */
    boolean released = false;
    NewsDialogManagerListener listener;
    private final NewsLoader newsStore;
    List<NewsDialogFragment> newsDialogs;
    /**
     * Preference key under which the ids of news marked read are stored.
     */
    static String newsIdKey = "news_id";

    /**
     * ニコニコ新着情報ダイアログの表示結果を通知するリスナ。
     */
    public interface NewsDialogManagerListener {
        /**
         * 表示するニコニコ新着情報がなくなったときに呼び出されます。
         */
        void onNoNews();

        /**
         * ニコニコ新着情報の取得に失敗したときに呼び出されます。
         */
        void onDismissed();
    }

    /**
     * マネージャを作成します。
     *
     * @param activity   アクティビティ
     * @param model      サービス提供クラス
     * @param handler    ハンドラ
     * @param listener   ダイヤログマネージャリスナ
     */
    public NewsDialogManager(Activity activity, ServiceProvider model,
                             Handler handler, NewsDialogManagerListener listener) {
        this.activity = activity;
        this.model = model;
        this.handler = handler;
        this.listener = listener;

        newsStore = NewsLoader.getInstance(model);
        newsDialogs = new ArrayList<>();
    }

    /**
     * 必要に応じてニコニコ新着情報のダイアログを表示します。
     */
    public final void showNewsIfNeeded() {
        if (!model.getClock().isNewsChecked()) {
            newsStore.loadNewsAsync(handler, new NewsRepositoryCallback(this));
            // The check is marked when the load starts, not when it ends. While the clock reports
            // it checked, a later call reports onNoNews even if that load failed.
            model.getClock().markNewsChecked();
        } else {
            listener.onNoNews();
        }
    }

    final void dismissDialog(NewsDialogFragment dialogFragment) {
        if (dialogFragment == null) {
            return;
        }
        Fragment fragment = null;
        // Looks the fragment up by its tag, so only fragments actually added to the activity are
        // dismissed; ones still queued are not found.
        fragment = activity.getFragmentManager().findFragmentByTag(dialogFragment.getUniqueTag());
        if (fragment != null && fragment instanceof NewsDialogFragment) {
            ((NewsDialogFragment) fragment).dismiss();
        }
    }

    /**
     * 関連オブジェクトを解放し、参照を削除します。
     */
    public final void release() {
        released = true;
        for (NewsDialogFragment dialogFragment : newsDialogs) {
            dismissDialog(dialogFragment);
        }
        newsDialogs.clear();
    }
}
