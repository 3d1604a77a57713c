/*
 * Handles the history view. Clearing wipes the stored history, and submitting a query follows the
 * same steps as a submit in the search field.
 */
package jp.solveren.android.sdk.ui.portal;

final class SearchViewListener implements SearchHistoryView.SearchViewListener {
	final SdkPortalMenuView view;

	SearchViewListener(final SdkPortalMenuView v) {
		view = v;
	}

	@Override
	public final void onHistoryCleared() {
		view.searchHistory.clearSearchHistory();
	}

	@Override
	public final void onSearchSubmitted(final String query) {
		view.searchHistory.addSearchHistory(query);
		view.searchView.setSearchHistory(view.searchHistory.getSearchHistory());

		view.searchEditText.hideSearch();

		view.viewSwitcher.showFirstView();

		if (view.rightViewListener != null) {
			view.rightViewListener.onSearch(query);
		}
	}
}
