/*
 * Click handler for one program row. It keeps the program given at creation and passes it to the
 * adapter's listener, and does nothing when no listener is set.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.View;

import jp.solveren.android.sdk.live.api.ChannelItem;

final class ProgramItemClickListener implements View.OnClickListener {

    final ProgramListAdapter adapter;
    final ChannelItem program;

    ProgramItemClickListener(ProgramListAdapter adapter, ChannelItem program) {
        this.adapter = adapter;
        this.program = program;
    }

    @Override
    public final void onClick(View view) {

        if (adapter.listener != null) {
            adapter.listener.onProgramClicked(program);
        }
    }
}
