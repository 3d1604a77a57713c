/*
 * Holds the target type, the offset and a caller-chosen page size for an on-air ranking load.
 * onListLoaded starts a TypedProgramListTask with the preloaded list or null, and that task reads
 * these fields to build its request.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;

import java.util.List;

import jp.solveren.android.sdk.live.api.ChannelItem;
import jp.solveren.android.sdk.live.api.SearchTarget;
import jp.solveren.android.sdk.network.ServiceProvider;

final class TypedProgramListCallback implements ProgramLoader.ProgramListCallback<ChannelItem> {
    final ProgramLoader.ProgramListListener callback;
    final Context context;
    final int offset;
    final int pageSize;
    final ServiceProvider session;
    final SearchTarget type;
    TypedProgramListCallback(Context context, ServiceProvider session, SearchTarget type, int offset, int pageSize, ProgramLoader.ProgramListListener callback) {
        this.context = context;
        this.session = session;
        this.type = type;
        this.offset = offset;
        // The page size is taken from ProgramLoader.loadTypedPrograms rather than fixed.
        this.pageSize = pageSize;
        this.callback = callback;
    }

    @Override
    public void onListLoaded(List<ChannelItem> list) {
        new TypedProgramListTask(this, list).execute();
    }
}
