/*
 * Background task that fetches one page of community new arrivals using the parent callback's
 * offset and page size, then passes that page and the list it was created with to the parent's
 * listener. An API error is stored and turns the run into a cancellation, so the listener gets
 * onLoadError instead of a page.
 */
package jp.solveren.android.sdk.ui.portal;

import android.os.AsyncTask;

import java.util.List;

import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.live.api.ChannelItem;
import jp.solveren.android.sdk.live.api.LiveApi;
import jp.solveren.android.sdk.live.api.LiveApiClient;
import jp.solveren.android.sdk.live.api.PagedList;
import jp.solveren.android.sdk.live.api.SearchTarget;
import jp.solveren.android.sdk.login.session.PersistentSessionIdProvider;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;

final class CommunityProgramListTask extends AsyncTask {
    final CommunityProgramListCallback parent;
    /**
     * The list given to onListLoaded, passed back untouched; it is null when ProgramLoader skipped
     * the preload.
     */
    final List results;
    private ApiErrors loadError;
    CommunityProgramListTask(CommunityProgramListCallback parent, List results) {
        super();
        this.parent = parent;
        this.results = results;
    }

    private PagedList<ChannelItem> fetchCommunityPrograms() {
        PagedList<ChannelItem> response = null;
        try {
            LiveApi apiClient = new LiveApiClient(new HttpClientFactory(), new PersistentSessionIdProvider(this.parent.context), this.parent.session);
            response = apiClient.listNewArrivals(NicoNico2.getInstance().getVideoId(), SearchTarget.COMMUNITY, this.parent.offset, this.parent.pageSize);
        } catch (ApiErrors error) {
            this.loadError = error;
            // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, and
            // onCancelled is where the stored error is delivered.
            this.cancel(true);
        }
        return response;
    }

    @Override
    protected Object doInBackground(Object[] elements) {
        return fetchCommunityPrograms();
    }

    @Override
    protected void onCancelled() {
        // Only an error captured in fetchCommunityPrograms is reported; a cancellation from
        // outside leaves loadError null and reports nothing.
        if (this.loadError != null) {
            this.parent.callback.onLoadError(this.loadError);
        }
        this.loadError = null;
    }

    @Override
    protected void onPostExecute(Object object) {
        PagedList<ChannelItem> page = (PagedList<ChannelItem>)object;
        this.parent.callback.onProgramListLoaded(this.results, page);
    }
}
