/*
 * Opens a clicked news item. It shows the owner's loading overlay, builds a NewsDialogFragment for
 * the adapter's item at that position, and adds the fragment through a fragment transaction. A
 * DialogCloseListener is handed to the fragment when it is initialized.
 */
package jp.solveren.android.sdk.ui.account;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import jp.solveren.android.sdk.news.NewsItem;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.dialog.NewsDialogFragment;

final class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final LogoutView owner;
    final Activity activity;
    final ServiceProvider sdkContext;

    NewsItemClickListener(LogoutView logoutView, Activity activity,
        final ServiceProvider sdkContext) {
        owner = logoutView;
        this.activity = activity;
        this.sdkContext = sdkContext;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
                            final long id) {
        // The overlay is shown before the dialog is added; LogoutView.isClickAllowed stays false
        // while it is visible.
        owner.loadingView.setVisibility(View.VISIBLE);

        // Reads the item from the adapter at the clicked position, so the list shows only what the
        // panel passed to its adapter, at most 20 items.
        final NewsItem newsItem = (NewsItem) parent.getAdapter().getItem(position);
        final NewsDialogFragment dialogFragment = new NewsDialogFragment();
        dialogFragment.initialize(activity, sdkContext, newsItem, false,
            new DialogCloseListener(this));

        final FragmentManager fragmentManager = activity.getFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(dialogFragment, null);
        // commitAllowingStateLoss lets the commit proceed even after the activity has saved its
        // state, where commit would throw IllegalStateException. In that case the fragment may be
        // lost if the state is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
