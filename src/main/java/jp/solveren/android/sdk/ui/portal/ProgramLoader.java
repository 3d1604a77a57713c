/*
 * Static entry points for loading portal program lists. Each list load builds a
 * ProgramListCallback that holds its query. When view counts are wanted, a preload task runs first
 * and feeds that callback; otherwise the callback is fired at once with null, and in both cases
 * the callback's task fetches the page and calls the ProgramListListener. Keyword search goes
 * straight to KeywordSearchTask, and ProgramDetailCallable fetches one program or video by id.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Callable;

import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.live.api.AvailabilityFilter;
import jp.solveren.android.sdk.live.api.ChannelItem;
import jp.solveren.android.sdk.live.api.LiveApi;
import jp.solveren.android.sdk.live.api.LiveApiClient;
import jp.solveren.android.sdk.live.api.LiveStatus;
import jp.solveren.android.sdk.live.api.PagedList;
import jp.solveren.android.sdk.live.api.ProgramField;
import jp.solveren.android.sdk.live.api.RankingPeriod;
import jp.solveren.android.sdk.live.api.SearchTarget;
import jp.solveren.android.sdk.live.api.SortOrder;
import jp.solveren.android.sdk.live.api.VideoLike;
import jp.solveren.android.sdk.login.session.PersistentSessionIdProvider;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.ServiceProvider;

public final class ProgramLoader {
    /**
     * The page argument is used as the offset of the community new-arrivals request.
     */
    public static void loadRecommendedPrograms(Context context, ServiceProvider session, int page, final boolean loadViewCount, final ProgramListListener callback) {
        ProgramListCallback<ChannelItem> inner = new CommunityProgramListCallback(context, session, page, callback);
        // With no preload, the list passed on is null, and the listener receives that null as
        // pickupPrograms.
        if (!loadViewCount) {
            inner.onListLoaded(null);
        } else {
            // ChannelLoadTask receives the inner callback, which continues the chain, and the
            // listener directly.
            new ChannelLoadTask(context, session, callback, inner).execute();
        }
    }

    public static void searchPrograms(Context context, ServiceProvider session, final String query, SearchTarget searchTarget, LiveStatus liveStatus, ProgramField searchField, SortOrder sortOrder, AvailabilityFilter availabilityFilter, int offset, ProgramListListener callback) {
        // The value from NicoNico2's getVideoId is sent as the search keyword, and query goes in
        // as the tag.
        String searchWord = NicoNico2.getInstance().getVideoId();
        new KeywordSearchTask(context, session, searchWord, query, searchTarget, liveStatus, searchField, sortOrder, availabilityFilter, offset, callback).execute();
    }

    public static void loadTypedPrograms(Context context, ServiceProvider session, final SearchTarget type, final int offset, int pageSize, final boolean loadViewCount, final ProgramListListener callback) {
        // channel programs are never loaded with view counts
        final boolean shouldLoadViewCount = type == SearchTarget.CHANNEL ? false : loadViewCount;
        // Unlike the other loaders, this one takes its page size from the caller.
        ProgramListCallback<ChannelItem> inner = new TypedProgramListCallback(context, session, type, offset, pageSize, callback);
        if (!shouldLoadViewCount) {
            inner.onListLoaded(null);
        } else {
            new ViewCounterLoadTask(context, session, callback, inner).execute();
        }
    }

    public static void loadSortedPrograms(Context context, ServiceProvider session, RankingPeriod sortOrder, int offset, final boolean loadViewCount, final ProgramListListener callback) {
        // The ranking period is used both by the sorted fetch and by the filtered preload task.
        ProgramListCallback<ChannelItem> inner = new SortedProgramListCallback(context, session, sortOrder, offset, callback);
        if (!loadViewCount) {
            inner.onListLoaded(null);
        } else {
            new ViewCounterFilteredLoadTask(context, session, sortOrder, callback, inner).execute();
        }
    }

    /**
     * Builds the API client for the prefetch tasks, as the other loaders do.
     */
    static LiveApi getLoader(Context context, ServiceProvider session) {
        return new LiveApiClient(new HttpClientFactory(), new PersistentSessionIdProvider(context), session);
    }

    /**
     * Callable run by PickupProgramsTask on its thread pool; each call builds its own
     * LiveApiClient.
     */
    static final class ProgramDetailCallable implements Callable  {
        final Context context;
        final ServiceProvider session;
        final String programId;
        ProgramDetailCallable(Context context, ServiceProvider session, String programId) {
            this.context = context;
            this.session = session;
            this.programId = programId;
        }
        @Override
        public VideoLike call() throws Exception {
            LiveApi client;
            // Ids beginning with lv are fetched as programs and any other id as a video; for
            // example, lv123 goes to getProgram and abc to getVideo.
            if (this.programId.startsWith("lv")) {
                client = new LiveApiClient(new HttpClientFactory(), new PersistentSessionIdProvider(this.context), this.session);
                return client.getProgram(this.programId);
            } else {
                client = new LiveApiClient(new HttpClientFactory(), new PersistentSessionIdProvider(this.context), this.session);
                return client.getVideo(this.programId);
            }
        }
    }

    interface ProgramListCallback<T> {
        /**
         * Receives the preloaded list, or null when no preload ran, and starts the fetch.
         */
        void onListLoaded(List<T> list);
    }

    public interface ProgramListListener {
        /**
         * pickupPrograms is the preloaded list or null; result is the fetched page.
         */
        void onProgramListLoaded(List<ChannelItem> pickupPrograms, PagedList<ChannelItem> result);
        void onLoadError(ApiErrors error);
    }

    public interface ProgramLoadCallback {
        /**
         * Delivers a page of program or video details; PickupProgramsTask supplies a PickupResult
         * here.
         */
        void onProgramsLoaded(PagedList<VideoLike> list);
        void onLoadError(ApiErrors error);
    }
}
