package jp.solveren.android.sdk.ui.portal;

/**
 * Links edit-text events to switching between the menu and the search-history view.
 */
final class SearchEditListener implements SdkPortalMenuSearchEditText.OnSearchEditTextListener {
	final SdkPortalMenuView view;

	SearchEditListener(final SdkPortalMenuView v) {
		view = v;
	}

	@Override
	public final void onSearchStarted() {
		view.viewSwitcher.showSecondView();
	}

	@Override
	public final void onQuerySubmitted(final String query) {
		// Same steps as a history selection, so both submit paths behave alike.
		view.searchHistory.addSearchHistory(query);
		view.searchView.setSearchHistory(view.searchHistory.getSearchHistory());

		view.searchEditText.reset();

		view.viewSwitcher.showFirstView();

		if (view.rightViewListener != null) {
			view.rightViewListener.onSearch(query);
		}
	}

	@Override
	public final void onSearchCancelled() {
		view.viewSwitcher.showFirstView();
	}
}
