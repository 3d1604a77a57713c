/*
 * Connects the history adapter to its view. A delete click clears the adapter's history even with
 * no listener set, then reports the clear. An item click submits its query as a search, but only
 * if the view has a listener.
 */
package jp.solveren.android.sdk.ui.portal;

final class SearchHistoryAdapterListener implements SearchHistoryAdapter.SearchHistoryListener {

    final SearchHistoryView searchView;

    SearchHistoryAdapterListener(SearchHistoryView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onDeleteClicked() {
        searchView.adapter.clearHistory();
        if (searchView.listener != null) {
            searchView.listener.onHistoryCleared();
        }
    }

    @Override
    public final void onItemClicked(String query) {
        if (searchView.listener != null) {
            searchView.listener.onSearchSubmitted(query);
        }
    }
}
