/*
 * Background task that runs one program search in keyword-and-tag mode, using the given keyword,
 * tag, target, status, sort field, order and availability filter, and reports the page to a
 * ProgramListListener. An ApiErrors failure is kept in loadError and the task is cancelled, so
 * onCancelled reports the error and onPostExecute does not run.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.os.AsyncTask;

import jp.solveren.android.sdk.live.api.AvailabilityFilter;
import jp.solveren.android.sdk.live.api.ChannelItem;
import jp.solveren.android.sdk.live.api.LiveApi;
import jp.solveren.android.sdk.live.api.LiveApiClient;
import jp.solveren.android.sdk.live.api.LiveStatus;
import jp.solveren.android.sdk.live.api.PagedList;
import jp.solveren.android.sdk.live.api.ProgramField;
import jp.solveren.android.sdk.live.api.SearchMode;
import jp.solveren.android.sdk.live.api.SearchTarget;
import jp.solveren.android.sdk.live.api.SortOrder;
import jp.solveren.android.sdk.login.session.PersistentSessionIdProvider;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.ServiceProvider;

final class KeywordSearchTask extends AsyncTask {
    final ProgramLoader.ProgramListListener callback;
    final Context context;
    final int limit;
    final int offset;
    final String keyword;
    final ServiceProvider session;
    final SearchTarget type;
    private ApiErrors loadError;
    final String tag;
    final LiveStatus searchFilter;
    final ProgramField searchSort;
    final SortOrder searchCondition;
    final AvailabilityFilter searchRange;
    KeywordSearchTask(Context context, ServiceProvider session, String url, String tag, SearchTarget type, LiveStatus searchFilter, ProgramField searchSort, SortOrder searchCondition, AvailabilityFilter searchRange, int offset, ProgramLoader.ProgramListListener callback) {
        super();
        this.context = context;
        this.session = session;
        // The constructor parameter named url is stored as the search keyword;
        // ProgramLoader.searchPrograms passes NicoNico2's getVideoId value here and passes the
        // user's query as tag.
        this.keyword = url;
        this.tag = tag;
        this.type = type;
        this.searchFilter = searchFilter;
        this.searchSort = searchSort;
        this.searchCondition = searchCondition;
        this.searchRange = searchRange;
        this.offset = offset;
        // The limit is fixed at 10 results per request and is sent with the caller's offset.
        this.limit = 10;
        this.callback = callback;
    }

    private PagedList<ChannelItem> fetchKeywordResults() {
        PagedList<ChannelItem> response = null;
        try {
            LiveApi apiClient = new LiveApiClient(new HttpClientFactory(), new PersistentSessionIdProvider(this.context), this.session);
            response = apiClient.searchPrograms(this.keyword, this.tag, this.type, this.searchFilter, SearchMode.KEYWORD_AND_TAG, this.searchSort, this.searchCondition, this.searchRange, this.offset, this.limit);
        } catch (ApiErrors error) {
            this.loadError = error;
            // The null response returned after this is never delivered, because the cancellation
            // keeps onPostExecute from running.
            this.cancel(true);
        }
        return response;
    }

    @Override
    protected Object doInBackground(Object[] elements) {
        return fetchKeywordResults();
    }

    @Override
    protected void onCancelled() {
        // Only an error captured in fetchKeywordResults is reported; a cancellation requested from
        // outside leaves loadError null and is silent.
        if (this.loadError != null) {
            this.callback.onLoadError(this.loadError);
        }
        this.loadError = null;
    }

    @Override
    protected void onPostExecute(Object object) {
        PagedList<ChannelItem> page = (PagedList<ChannelItem>)object;
        // Searches have no preloaded list, so the first argument is always null.
        callback.onProgramListLoaded(null, page);
    }
}
