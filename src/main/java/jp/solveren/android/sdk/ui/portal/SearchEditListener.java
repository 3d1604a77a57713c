/*
 * Reacts to the search field. Focusing it shows the history view, and clearing it returns to the
 * menu. Submitting records the query, refreshes the history list, hides the field, returns to the
 * menu and notifies the listener.
 */
package jp.solveren.android.sdk.ui.portal;

final class SearchEditListener implements SdkPortalMenuSearchEditText.SearchListener {
	final SdkPortalMenuView view;

	SearchEditListener(final SdkPortalMenuView v) {
		view = v;
	}

	@Override
	public final void onSearchFocused() {
		view.viewSwitcher.showSecondView();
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

	@Override
	public final void onSearchCleared() {
		view.viewSwitcher.showFirstView();
	}
}
