/*
 * Click handler for one history row. When clicked, it reads the query at its stored position from
 * the adapter's current list and passes it to the adapter's listener, if one is set.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.View;

final class SearchHistoryItemClickListener implements View.OnClickListener {

    final SearchHistoryAdapter adapter;
    final int position;

    SearchHistoryItemClickListener(SearchHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemClicked(adapter.history.get(position));
        }
    }
}
