/*
 * Reports a tap on an item row to the adapter's listener, together with the item shown in that
 * row.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    final PortalAdapter adapter;

    final int position;

    ItemClickListener(PortalAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            // Row 0 is the header, so position - 1 indexes items; the position is the one captured
            // when the row was bound.
            adapter.listener.onItemClick(adapter.items.get(position - 1));
        }
    }
}
