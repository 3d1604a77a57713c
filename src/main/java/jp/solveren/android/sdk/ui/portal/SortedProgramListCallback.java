/*
 * Holds the ranking period, the offset and a fixed page size for a sorted closed-program load.
 * When onListLoaded fires with the preloaded list or null, it starts a SortedProgramListTask,
 * which reads these fields and reports to the listener.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;

import java.util.List;

import jp.solveren.android.sdk.live.api.ChannelItem;
import jp.solveren.android.sdk.live.api.RankingPeriod;
import jp.solveren.android.sdk.network.ServiceProvider;

final class SortedProgramListCallback implements ProgramLoader.ProgramListCallback<ChannelItem> {
    final ProgramLoader.ProgramListListener callback;
    final Context context;
    final int offset;
    final int pageSize;
    final ServiceProvider session;
    final RankingPeriod sortOrder;
    SortedProgramListCallback(Context context, ServiceProvider session, RankingPeriod sortOrder, int offset, ProgramLoader.ProgramListListener callback) {
        this.context = context;
        this.session = session;
        this.sortOrder = sortOrder;
        this.offset = offset;
        // Always 10, unlike TypedProgramListCallback, which takes its page size from the caller.
        this.pageSize = 10;
        this.callback = callback;
    }

    @Override
    public void onListLoaded(List<ChannelItem> list) {
        new SortedProgramListTask(this, list).execute();
    }
}
