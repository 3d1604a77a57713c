/*
 * Starts a next-page load during scrolling once the visible window reaches the last adapter item.
 */
package jp.solveren.android.sdk.ui.portal;

import android.support.v7.widget.RecyclerView;

final class ScrollListener extends RecyclerView.OnScrollListener {
	final AbstractProgramsView view;
	final ProgramsLayoutManager layoutManager;

	ScrollListener(final AbstractProgramsView v, final ProgramsLayoutManager lm) {
		view = v;
		layoutManager = lm;
	}

	@Override
	public final void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
		super.onScrolled(recyclerView, dx, dy);

		if (view.hasNext && !view.isRefreshing() &&
				!view.adapter.isReloadShown() && !view.adapter.isLoadMoreShown()) {
			int firstVisible = layoutManager.findFirstVisibleItemPosition();
			int visibleItemCount = layoutManager.getItemCount();

			// Example: first visible item 15, 6 children on screen and 21 items gives 21 >= 21, so
			// a load starts. showLoadMore comes first so that later scroll events see
			// isLoadMoreShown and do not send a duplicate request.
			if (firstVisible + layoutManager.getChildCount() >= visibleItemCount) {
				view.adapter.showLoadMore();
				view.loadPage(view.page, view.sortOrder, view.loadMoreCallback);
			}
		}
	}
}
