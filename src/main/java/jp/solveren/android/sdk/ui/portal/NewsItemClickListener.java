/*
 * Handles a tap on a news row. It first notifies the menu view's listener, if any, and then shows
 * that row's news item in a NewsDialogFragment whose buttons are handled by a DialogCloseListener
 * pointing back here.
 */
package jp.solveren.android.sdk.ui.portal;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import jp.solveren.android.sdk.news.NewsItem;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.dialog.NewsDialogFragment;

final class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final SdkPortalMenuMainView menuView;

    final Activity activity;

    final ServiceProvider session;

    NewsItemClickListener(final SdkPortalMenuMainView menuView, final Activity activity, final ServiceProvider session) {
        this.menuView = menuView;
        this.activity = activity;
        this.session = session;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View listView,
                                  final int position, final long id) {
        if (menuView.menuListener != null) {
            menuView.menuListener.onNewsItemClicked();
        }

        // The adapter item is cast to NewsItem, so this listener only suits lists backed by news
        // items, as SdkPortalMenuMainView sets up.
        final NewsItem newsItem = (NewsItem) parent.getAdapter().getItem(position);
        final NewsDialogFragment dlg = new NewsDialogFragment();
        dlg.initialize(activity, session, newsItem, false, new DialogCloseListener(this));
        final FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.add(dlg, null);
        // Unlike commit, commitAllowingStateLoss does not throw when the activity has already
        // saved its state. In that case the added dialog may be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
