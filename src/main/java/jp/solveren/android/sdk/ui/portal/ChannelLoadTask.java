/*
 * Loads up to ten new-arrival channel items off the main thread and hands them to a callback.
 * doInBackground asks the ProgramLoader for this context and session for new arrivals that target
 * channels, keyed by the NicoNico2 instance's video id. On an ApiErrors failure the error is kept
 * in lastError and the task cancels itself. onCancelled then passes the error to the error
 * listener, and onPostExecute does not run. A successful load reaches the callback as its item
 * list, or as null when that list is empty.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.os.AsyncTask;

import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.live.api.ChannelItem;
import jp.solveren.android.sdk.live.api.PagedList;
import jp.solveren.android.sdk.live.api.SearchTarget;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * ニコニコチャンネルの読み込みタスク{@link AsyncTask}です。
 */
final class ChannelLoadTask extends AsyncTask {

    final ProgramLoader.ProgramListCallback callback;

    final ServiceProvider session;

    final Context context;

    final ProgramLoader.ProgramListListener errorListener;

    private ApiErrors lastError;

    ChannelLoadTask(final Context context, final ServiceProvider session, final ProgramLoader.ProgramListListener programListListener,
                     final ProgramLoader.ProgramListCallback programListCallback) {
        this.context = context;
        this.session = session;
        this.errorListener = programListListener;
        this.callback = programListCallback;
    }

    private PagedList<ChannelItem> loadChannels() {
        PagedList<ChannelItem> result = null;

        try {
            // Asks for the first page: offset 0, at most 10 items.
            result = ProgramLoader.getLoader(this.context, this.session).listNewArrivals(NicoNico2.getInstance().getVideoId(),
                    SearchTarget.CHANNEL, 0, 10);
        } catch (ApiErrors e) {
            lastError = e;
            // Cancelling routes completion to onCancelled on the main thread instead of
            // onPostExecute, which is where the stored error is delivered.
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
        // Cleared after delivery, so a later onCancelled with no new failure reports nothing.
        lastError = null;
    }

    @Override
    protected final void onPostExecute(final Object result) {
        PagedList<ChannelItem> programs = (PagedList<ChannelItem>) result;
        callback.onListLoaded((programs.getItems().isEmpty()) ? null : programs.getItems());
    }

}
