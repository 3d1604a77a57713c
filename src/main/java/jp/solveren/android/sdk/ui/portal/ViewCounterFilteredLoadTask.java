/*
 * Loads up to ten channel items from the closed ranking, sorted by view counter and limited to the
 * RankingPeriod given at construction, and passes them to a callback. The query runs in
 * doInBackground through the ProgramLoader for this context and session, keyed by the NicoNico2
 * instance's video id. An ApiErrors failure is stored and the task cancels itself, so onCancelled
 * reports the error to the error listener instead of the callback being called. A successful
 * result reaches the callback as its item list, or as null when the list is empty.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.os.AsyncTask;

import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.live.api.ChannelItem;
import jp.solveren.android.sdk.live.api.PagedList;
import jp.solveren.android.sdk.live.api.RankingPeriod;
import jp.solveren.android.sdk.live.api.RankingSortKey;
import jp.solveren.android.sdk.live.api.SearchTarget;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.ServiceProvider;

final class ViewCounterFilteredLoadTask extends AsyncTask {
    final ProgramLoader.ProgramListCallback callback;

    final ServiceProvider session;

    final Context context;

    final ProgramLoader.ProgramListListener errorListener;

    /**
     * The ranking period passed to listClosedRanking. It is fixed for this task, so another period
     * needs another task.
     */
    final RankingPeriod filter;

    private ApiErrors lastError;

    ViewCounterFilteredLoadTask(final Context context, final ServiceProvider session, final RankingPeriod filter, 
                                final ProgramLoader.ProgramListListener programListListener, final ProgramLoader.ProgramListCallback programListCallback) {
        this.context = context;
        this.session = session;
        this.filter = filter;
        this.errorListener = programListListener;
        this.callback = programListCallback;
    }

    private PagedList<ChannelItem> loadChannels() {
        PagedList<ChannelItem> result = null;

        try {
            // Channels only, sorted by view counter, within the given period, starting at offset 0
            // with at most 10 items.
            result = ProgramLoader.getLoader(this.context, this.session).listClosedRanking(NicoNico2.getInstance().getVideoId(),
                    SearchTarget.CHANNEL, RankingSortKey.VIEW_COUNTER, filter, 0, 10);
        } catch (ApiErrors e) {
            lastError = e;
            // Cancelling makes AsyncTask call onCancelled on the main thread rather than
            // onPostExecute. The error kept above is handed over there.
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
        // Cleared once handled, so a later cancel with no stored failure does not repeat the
        // report.
        lastError = null;
    }

    @Override
    protected final void onPostExecute(final Object result) {
        PagedList<ChannelItem> programs = (PagedList<ChannelItem>) result;
        // An empty page is reported as null rather than as an empty list.
        callback.onListLoaded((programs.getItems().isEmpty()) ? null : programs.getItems());
    }
}
