/*
 * Second stage of the recommended-programs load: holds the request parameters and, once a
 * preloaded list (or null) arrives, starts a CommunityProgramListTask that fetches the page and
 * hands both to the listener.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;

import java.util.List;

import jp.solveren.android.sdk.live.api.ChannelItem;
import jp.solveren.android.sdk.network.ServiceProvider;

final class CommunityProgramListCallback implements ProgramLoader.ProgramListCallback<ChannelItem> {
    final ProgramLoader.ProgramListListener callback;
    final Context context;
    final int offset;
    final int pageSize;
    final ServiceProvider session;
    CommunityProgramListCallback(Context context, ServiceProvider session, int offset, ProgramLoader.ProgramListListener callback) {
        this.context = context;
        this.session = session;
        this.offset = offset;
        // Page size is fixed at 10 here; the offset comes from the caller.
        this.pageSize = 10;
        this.callback = callback;
    }

    @Override
    public void onListLoaded(List<ChannelItem> list) {
        new CommunityProgramListTask(this, list).execute();
    }
}
