/*
 * Handles the two ways one queued news dialog can close. Each hides the dialog, drops it from the
 * manager's queue, and either reports onNoNews when the queue is empty or adds the new head
 * fragment. onOkClicked first records the item's id in the read list that NewsRepositoryCallback
 * filters on. Both act on the fragment given at construction, not on the Dialog passed in.
 */
package jp.solveren.android.sdk.ui.dialog;

import android.app.Dialog;
import android.app.FragmentTransaction;

import java.util.List;

import jp.solveren.android.sdk.news.NewsItem;
import jp.solveren.android.sdk.domain.preference.PreferenceStore;

final class NewsDialogCallback implements NewsDialogFragment.NewsDialogListener {

    final NewsRepositoryCallback parent;
    final NewsItem newsItem;
    final NewsDialogFragment dialog;

    NewsDialogCallback(NewsRepositoryCallback parent, NewsItem newsItem, NewsDialogFragment dialog) {
        this.parent = parent;
        this.newsItem = newsItem;
        this.dialog = dialog;
    }

    @Override
    public final void onOkClicked(Dialog dialog) {
        PreferenceStore preferenceStore = new PreferenceStore(parent.manager.activity, PreferenceStore.Key
                .NICONICO_NEWS);
        PreferenceStore.Editor newsEditor = preferenceStore.edit();
        List<Integer> readNewsIdList = preferenceStore.getIntList(parent.manager.newsIdKey);
        // The id is appended without checking whether it is already present; duplicates do no harm
        // since the filter only uses indexOf.
        readNewsIdList.add(newsItem.getId());
        newsEditor.putIntList(parent.manager.newsIdKey, readNewsIdList);
        newsEditor.apply();

        parent.manager.dismissDialog(this.dialog);
        // Removal must precede the size check: with one fragment left, the queue becomes empty and
        // onNoNews fires.
        parent.manager.newsDialogs.remove(this.dialog);
        if (parent.manager.newsDialogs.size() <= 0) {
            parent.manager.listener.onNoNews();
        } else {
            NewsDialogFragment newsDialogFragment = parent.manager.newsDialogs.get(0);
            // Once release() has set the flag nothing further is shown; a fragment without a news
            // item has a null tag and is skipped.
            if (!parent.manager.released && newsDialogFragment != null && newsDialogFragment.getUniqueTag() != null) {
                FragmentTransaction fragmentTransaction = parent.manager.activity.getFragmentManager().beginTransaction();
                fragmentTransaction.add(newsDialogFragment, newsDialogFragment.getUniqueTag());
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public final void onCancelClicked(Dialog dialog) {
        parent.manager.dismissDialog(this.dialog);
        parent.manager.newsDialogs.remove(this.dialog);
        if (parent.manager.newsDialogs.size() <= 0) {
            parent.manager.listener.onNoNews();
        } else {
            NewsDialogFragment newsDialogFragment = parent.manager.newsDialogs.get(0);
            if (!parent.manager.released && newsDialogFragment != null && newsDialogFragment.getUniqueTag() != null) {
                FragmentTransaction fragmentTransaction = parent.manager.activity.getFragmentManager().beginTransaction();
                fragmentTransaction.add(newsDialogFragment, newsDialogFragment.getUniqueTag());
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }
}
