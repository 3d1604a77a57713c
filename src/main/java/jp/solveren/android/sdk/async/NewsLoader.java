/*
 * Loads the news list for this SDK client from the server and hands it to a listener through the
 * caller's Handler. getInstance makes a single NewsLoader, which builds a ClientInfo request
 * description once from the ServiceProvider. Each loadNewsAsync call runs a NewsLoadTask that
 * fetches on a worker thread and posts NewsLoadedNotifier or NewsErrorNotifier. The loaded
 * notifier also stores the list in sdkContext's clock, which is where getNews reads it.
 */
package jp.solveren.android.sdk.async;

import android.os.AsyncTask;
import android.os.Handler;

import java.util.EnumSet;
import java.util.List;

import jp.solveren.android.sdk.news.ClientInfo;
import jp.solveren.android.sdk.news.ClientInfoValue;
import jp.solveren.android.sdk.news.NewsItem;
import jp.solveren.android.sdk.news.NewsListClient;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.domain.service.ServiceType;
import jp.solveren.android.sdk.infrastructure.Logger;

/**
 * ニュースを読み込むクラス。
 * 
 */
public final class NewsLoader {

    /**
     * 取得結果を通知するリスナー。
     * 
     */
    public interface NewsListener {

        /**
         * 取得時エラーを通知する。
         */
        void onError();

        /**
         * ニュースの取得に成功した場合。
         * 
         * @param news ニュースのリスト
         */
        void onLoaded(List<NewsItem> news);
    }

    final class NewsLoadTask extends AsyncTask<Object, Object, Object> {

        private final Handler handler;

        final NewsListener listener;

        NewsLoadTask(Handler handler, NewsListener listener) {
            this.handler = handler;
            this.listener = listener;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            try {
                HttpClientFactory clientFactory = new HttpClientFactory();
                NewsListClient listClient = new NewsListClient(clientFactory, sdkContext, newsSource);
                List<NewsItem> news = listClient.fetchNews();
                // Posts only for a non-null listener. With a null listener even a successful
                // result is not stored, because the storing happens in NewsLoadedNotifier.
                if (listener != null) {
                    handler.post(new NewsLoadedNotifier(NewsLoader.this, this, news));
                }
            } catch (ApiErrors exception) {
                final ApiErrors.ApiErrorCode errorCode = exception.getErrorCode();
                if (listener != null) {
                    handler.post(new NewsErrorNotifier(this, errorCode));
                }
            }
            return null;
        }
    }

    private static NewsLoader instance;

    private static final Object lock = new Object();

    /**
     * Package-visible so that NewsLoadedNotifier can reach the clock that holds the loaded news.
     */
    final ServiceProvider sdkContext;

    /**
     * Built once in the constructor, so every task sends the same client description.
     */
    private ClientInfo newsSource;

    private NewsLoader(ServiceProvider sdkContext) {
        this.sdkContext = sdkContext;
        // Maps the visible service types to a service name. LIVE and VIDEO together give
        // "everything", either one alone gives "live" or "video", and neither keeps the initial
        // empty string.
        String service = "";
        EnumSet<ServiceType> contentVisibilities = sdkContext.getSigner().getServiceTypes();
        if (contentVisibilities.contains(ServiceType.LIVE) && contentVisibilities.contains(ServiceType.VIDEO)) {
            service = "everything";
        } else if (contentVisibilities.contains(ServiceType.LIVE)) {
            service = "live";
        } else if (contentVisibilities.contains(ServiceType.VIDEO)) {
            service = "video";
        }

        newsSource = new ClientInfoValue("android", sdkContext.getStorage().getSdkVersion(), service, sdkContext
                .getSigner().getClientCredentials().getClientId(), sdkContext.getStorage().getEnvironment().getValue());
    };

    /**
     * ニュースを読み込むクラスを取得する。
     * 
     * @param sdkContext SDKコンテキスト
     * @return インスタンス
     */
    public static NewsLoader getInstance(ServiceProvider sdkContext) {
        // Later calls log a warning and return the first instance, whose newsSource was built from
        // the first sdkContext.
        synchronized (lock) {
            if (instance == null) {
                instance = new NewsLoader(sdkContext);
            } else {
                Logger.postReleaseWarn("SdkNewsLoader#createInstance(sdkContext) has been called more than once.");
            }
        }
        return instance;
    }

    /**
     * loadNewsAsyncで取得したニュースを返す。
     * 
     * @return 読み込み済みのニュースリスト
     */
    public final List<NewsItem> getNews() {
        // Returns what the clock holds, which is the list from the latest posted success whose
        // listener was non-null.
        return sdkContext.getClock().getNews();
    }

    /**
     * ニュースを読み込む。
     * 
     * @param handler Androidハンドラ
     * @param listener ニュース読み込みを通知するリスナー
     */
    public final void loadNewsAsync(Handler handler, NewsListener listener) {
        // Each call starts its own task. Results from overlapping calls are stored in the order
        // their notifiers run on the Handler.
        new NewsLoadTask(handler, listener).execute();
    }
}
