/*
 * Click handler for the reload footer row. It asks the adapter's listener, if one is set, to load
 * more programs.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.View;

final class ProgramFooterClickListener implements View.OnClickListener {

    final ProgramListAdapter adapter;

    ProgramFooterClickListener(ProgramListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {

        if (adapter.listener != null) {
            adapter.listener.onLoadMore();
        }
    }
}
