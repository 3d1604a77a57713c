/*
 * Background task that fetches one page of the on-air ranking for the parent's target type, sorted
 * by view counter, then passes it with the preloaded list to the parent's listener. An ApiErrors
 * failure is kept and the task is cancelled, so the listener gets onLoadError in place of a page.
 */
package jp.solveren.android.sdk.ui.portal;

import android.os.AsyncTask;

import java.util.List;

import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.live.api.ChannelItem;
import jp.solveren.android.sdk.live.api.LiveApi;
import jp.solveren.android.sdk.live.api.LiveApiClient;
import jp.solveren.android.sdk.live.api.PagedList;
import jp.solveren.android.sdk.live.api.RankingSortKey;
import jp.solveren.android.sdk.login.session.PersistentSessionIdProvider;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;

final class TypedProgramListTask extends AsyncTask {
    final TypedProgramListCallback parent;
    final List results;
    private ApiErrors loadError;
    TypedProgramListTask(TypedProgramListCallback parent, List results) {
        super();
        this.parent = parent;
        this.results = results;
    }

    private PagedList<ChannelItem> fetchByViewCount() {
        PagedList<ChannelItem> response = null;
        try {
            LiveApi apiClient = new LiveApiClient(new HttpClientFactory(), new PersistentSessionIdProvider(this.parent.context), this.parent.session);
            // The target type comes from the parent, so CHANNEL loads reach this call without a
            // preload, as loadTypedPrograms forces.
            response = apiClient.listOnAirRanking(NicoNico2.getInstance().getVideoId(), this.parent.type, RankingSortKey.VIEW_COUNTER, this.parent.offset, this.parent.pageSize);
        } catch (ApiErrors error) {
            this.loadError = error;
            this.cancel(true);
        }
        return response;
    }

    @Override
    protected Object doInBackground(Object[] elements) {
        return fetchByViewCount();
    }

    @Override
    protected void onCancelled() {
        // A cancellation from outside leaves loadError null, and the listener hears nothing.
        if (this.loadError != null) {
            this.parent.callback.onLoadError(this.loadError);
        }
        this.loadError = null;
    }

    @Override
    protected void onPostExecute(Object object) {
        PagedList<ChannelItem> page = (PagedList<ChannelItem>)object;
        // results is null whenever no preload ran.
        this.parent.callback.onProgramListLoaded(this.results, page);
    }
}
