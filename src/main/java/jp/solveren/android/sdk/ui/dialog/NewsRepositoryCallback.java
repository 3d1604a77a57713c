/*
 * Receives the result of the news load. A failure reports onDismissed. A successful list is
 * filtered against the stored read ids, each unread item gets its own fragment in the manager's
 * queue, and only the first queued fragment is added to the activity.
 */
package jp.solveren.android.sdk.ui.dialog;

import android.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.async.NewsLoader;
import jp.solveren.android.sdk.news.NewsItem;
import jp.solveren.android.sdk.domain.preference.PreferenceStore;

final class NewsRepositoryCallback implements NewsLoader.NewsListener {
    final NewsDialogManager manager;

    NewsRepositoryCallback(NewsDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onError() {
        manager.listener.onDismissed();
    }

    @Override
    public final void onLoaded(List<NewsItem> loadedNewsList) {
        List<NewsItem> filteredNewsList = new ArrayList<NewsItem>();

        List<Integer> readNewsIdList = new PreferenceStore(manager.activity,
                PreferenceStore.Key.NICONICO_NEWS).getIntList(manager.newsIdKey);
        for (NewsItem item : loadedNewsList) {
            // Example: loaded ids 3, 5 and 8 with 5 already read queue fragments for 3 and 8, and
            // the one for 3 is shown.
            int index = readNewsIdList.indexOf(item.getId());
            if (index < 0) {
                filteredNewsList.add(item);
            }
        }

        if (filteredNewsList.size() > 0) {
            for (NewsItem item : filteredNewsList) {
                NewsDialogFragment dialogFragment = new NewsDialogFragment();
                // The hide button is always visible here, so every item can be marked read.
                dialogFragment.initialize(manager.activity, manager.model, item, true, new NewsDialogCallback(this, item, dialogFragment));
                manager.newsDialogs.add(dialogFragment);
            }

            NewsDialogFragment newsDialogFragment = manager.newsDialogs.get(0);
            if (!manager.released && newsDialogFragment != null && newsDialogFragment.getUniqueTag() != null) {
                FragmentTransaction fragmentTransaction = manager.activity.getFragmentManager().beginTransaction();
                fragmentTransaction.add(newsDialogFragment, newsDialogFragment.getUniqueTag());
                // commitAllowingStateLoss lets the add go through after the activity has saved its
                // state, where commit() would throw.
                fragmentTransaction.commitAllowingStateLoss();
            }
        } else {
            manager.listener.onNoNews();
        }
    }
}
