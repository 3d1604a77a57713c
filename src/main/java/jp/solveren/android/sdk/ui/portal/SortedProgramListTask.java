/*
 * Background task that fetches one page of the closed-program ranking for communities, ordered by
 * view counter over the parent's ranking period, and sends it with the preloaded list to the
 * parent's listener. On ApiErrors the error is stored and the task is cancelled, so onCancelled
 * reports it and onPostExecute does not run.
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
import jp.solveren.android.sdk.live.api.SearchTarget;
import jp.solveren.android.sdk.login.session.PersistentSessionIdProvider;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;

final class SortedProgramListTask extends AsyncTask {
    final SortedProgramListCallback parent;
    final List results;
    private ApiErrors loadError;
    SortedProgramListTask(SortedProgramListCallback parent, List results) {
        super();
        this.parent = parent;
        this.results = results;
    }

    private PagedList<ChannelItem> fetchCommunityByViewCount() {
        PagedList<ChannelItem> response = null;
        try {
            LiveApi apiClient = new LiveApiClient(new HttpClientFactory(), new PersistentSessionIdProvider(this.parent.context), this.parent.session);
            // Every request parameter except the target and the sort key comes from
            // SortedProgramListCallback, so changing them means changing that class.
            response = apiClient.listClosedRanking(NicoNico2.getInstance().getVideoId(), SearchTarget.COMMUNITY, RankingSortKey.VIEW_COUNTER, this.parent.sortOrder, this.parent.offset, this.parent.pageSize);
        } catch (ApiErrors error) {
            this.loadError = error;
            this.cancel(true);
        }
        return response;
    }

    @Override
    protected Object doInBackground(Object[] elements) {
        return fetchCommunityByViewCount();
    }

    @Override
    protected void onCancelled() {
        // A cancellation without a stored error, such as one requested from outside, reports
        // nothing.
        if (this.loadError != null) {
            this.parent.callback.onLoadError(this.loadError);
        }
        this.loadError = null;
    }

    @Override
    protected void onPostExecute(Object object) {
        PagedList<ChannelItem> page = (PagedList<ChannelItem>)object;
        // results may be null when the loader skipped the preload.
        this.parent.callback.onProgramListLoaded(this.results, page);
    }
}
