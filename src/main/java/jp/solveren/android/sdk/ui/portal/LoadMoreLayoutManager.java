package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * A layout manager that starts the next page when layout finishes with the last item visible.
 */
final class LoadMoreLayoutManager extends ProgramsLayoutManager {
	final AbstractProgramsView view;

	LoadMoreLayoutManager(
			final AbstractProgramsView v,
			final Context context,
			final RecyclerView.Adapter adapter) {
		super(context, adapter);
		view = v;
	}

	@Override
	public final void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {
		super.onLayoutChildren(recycler, state);

		// 末尾に到達で次ページ読み込み
		if (view.hasNext && !view.isRefreshing() && !view.adapter.isReloadShown() && !view.adapter.isLoadMoreShown()){
			// Screen reached bottom.
			int itemCount = view.adapter.getItemCount();

			// The condition holds when the last visible position is the final adapter item, for
			// example findLastVisibleItemPosition()=20 with 21 items.
			if (itemCount == findLastVisibleItemPosition() + 1) {
				// The load is posted because adapter changes are not allowed during layout.
				view.post(new LoadMoreRunnable(this));
			}
		}
	}
}
