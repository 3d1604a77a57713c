/*
 * Applies a new sort choice: it shows the spinner, stores the order, empties the list and reloads
 * the first page through refreshCallback, which refills the list.
 */
package jp.solveren.android.sdk.ui.portal;

final class SortOrderCallback implements SortSelectorViewHolder.OnSortSelectedListener {
	final AbstractProgramsView view;

	SortOrderCallback(final AbstractProgramsView v) {
		view = v;
	}

	@Override
	public final void onItemSelected(final Object item) {
		view.refreshLayout.setRefreshing(true);

		view.sortOrder = item;

		view.adapter.hideFooters();
		view.adapter.clearPrograms();

		view.firstLoaded = true;
		view.reloadPage(item, view.refreshCallback);
	}
}
