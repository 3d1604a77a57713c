/*
 * Starts a next-page load for LoadMoreLayoutManager, which posts this runnable so the adapter is
 * not changed while RecyclerView is computing a layout.
 */
package jp.solveren.android.sdk.ui.portal;

final class LoadMoreRunnable implements Runnable {
	final LoadMoreLayoutManager layoutManager;

	LoadMoreRunnable(final LoadMoreLayoutManager lm) {
		layoutManager = lm;
	}

	@Override
	public final void run() {
		layoutManager.view.adapter.showLoadMore();
		layoutManager.view.loadPage(layoutManager.view.page, layoutManager.view.sortOrder, layoutManager.view.loadMoreCallback);
	}
}
