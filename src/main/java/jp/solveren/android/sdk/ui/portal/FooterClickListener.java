/*
 * Forwards a footer tap to the adapter's listener, read at click time so a listener set after
 * binding still receives it; nothing happens while it is null.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {

    final PortalAdapter adapter;

    FooterClickListener(PortalAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onFooterClick();
        }
    }
}
