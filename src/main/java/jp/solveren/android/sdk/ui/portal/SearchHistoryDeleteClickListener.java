/*
 * Click handler for the delete row. It forwards the click to the adapter's listener when one is
 * set and does nothing otherwise.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.View;

final class SearchHistoryDeleteClickListener implements View.OnClickListener {

    final SearchHistoryAdapter adapter;

    SearchHistoryDeleteClickListener(SearchHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onDeleteClicked();
        }
    }
}
