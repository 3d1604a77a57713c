/*
 * Loads up to ten channel items from the on-air ranking, sorted by view counter, and passes them
 * to a callback. doInBackground queries the ProgramLoader for this context and session, keyed by
 * the NicoNico2 instance's video id. If the call throws ApiErrors, the error is saved and the task
 * cancels itself; onCancelled then hands the error to the error listener, and onPostExecute is
 * skipped. On success the callback gets the page's items, or null if there are none.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.os.AsyncTask;

import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.live.api.ChannelItem;
import jp.solveren.android.sdk.live.api.PagedList;
import jp.solveren.android.sdk.live.api.RankingSortKey;
import jp.solveren.android.sdk.live.api.SearchTarget;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.ServiceProvider;

final class ViewCounterLoadTask extends AsyncTask {
    final ProgramLoader.ProgramListCallback callback;

    final ServiceProvider session;

    final Context context;

    final ProgramLoader.ProgramListListener errorListener;

    private ApiErrors lastError;

    ViewCounterLoadTask(final Context context, final ServiceProvider session, final ProgramLoader.ProgramListListener programListListener,
                                final ProgramLoader.ProgramListCallback programListCallback) {
        this.context = context;
        this.session = session;
        this.errorListener = programListListener;
        this.callback = programListCallback;
    }

    private PagedList<ChannelItem> loadChannels() {
        PagedList<ChannelItem> result = null;

        try {
            // Channels only, sorted by view counter, with no period filter, from offset 0 with a
            // page size of 10.
            result = ProgramLoader.getLoader(this.context, this.session).listOnAirRanking(NicoNico2.getInstance().getVideoId(),
                    SearchTarget.CHANNEL, RankingSortKey.VIEW_COUNTER, 0, 10);
        } catch (ApiErrors e) {
            lastError = e;
            // Cancelling sends completion to onCancelled instead of onPostExecute; the saved error
            // is reported there on the main thread.
            cancel(true);
        }

        return result;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return loadChannels();
    }

    @Override
    protected final void onCancelled(final Object result) {
        if (lastError != null) {
            errorListener.onLoadError(lastError);
        }
        // Reset after reporting, so the same error is not passed on again.
        lastError = null;
    }

    @Override
    protected final void onPostExecute(final Object result) {
        PagedList<ChannelItem> programs = (PagedList<ChannelItem>) result;
        // A page with no items reaches the callback as null.
        callback.onListLoaded((programs.getItems().isEmpty()) ? null : programs.getItems());
    }
}
