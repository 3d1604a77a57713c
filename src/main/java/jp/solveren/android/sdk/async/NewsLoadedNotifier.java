/*
 * Handler-posted Runnable for a successful news load. It stores the list in the shared clock,
 * where getNews reads it, before calling the listener's onLoaded.
 */
package jp.solveren.android.sdk.async;

import java.util.List;

import jp.solveren.android.sdk.news.NewsItem;

final class NewsLoadedNotifier implements Runnable {

    final NewsLoader loader;

    final List<NewsItem> news;

    final NewsLoader.NewsLoadTask task;

    NewsLoadedNotifier(NewsLoader loader, NewsLoader.NewsLoadTask task, List<NewsItem> news) {
        this.loader = loader;
        this.task = task;
        this.news = news;
    }

    @Override
    public final void run() {
        loader.sdkContext.getClock().setNews(news);
        task.listener.onLoaded(news);
    }
}
