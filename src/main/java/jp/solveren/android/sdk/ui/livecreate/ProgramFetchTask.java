/*
 * Loads a channel's info, then its live summaries, then its live tickets on a background thread,
 * and posts the channel with the first summary and first ticket to a callback through a Handler.
 * Each step ends the sequence on failure and posts its own kind of error: onError for the channel
 * info, onItemsError for the summaries and onTagsError for the tickets. Empty lists are reported
 * through onError. One retried flag is shared by all three steps, so the first RequestException at
 * any step hands the whole task to the executor, and any later one is reported.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.os.AsyncTask;
import android.os.Handler;

import java.util.List;

import jp.solveren.android.sdk.core.api.common.exception.RequestException;
import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.core.api.live.ChannelService;
import jp.solveren.android.sdk.core.api.live.ChannelServiceImpl;
import jp.solveren.android.sdk.core.api.live.LiveSummary;
import jp.solveren.android.sdk.core.api.live.LiveTicket;
import jp.solveren.android.sdk.core.api.live.error.ApiErrorFactory;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.domain.executor.Executor;
import jp.solveren.android.sdk.domain.executor.Task;

public class ProgramFetchTask extends AsyncTask implements Task {
    private static final String logTag = ProgramFetchTask.class.getSimpleName();
    private final Handler handler;
    /**
     * Set once in the constructor and read by every runnable this task posts.
     */
    final ProgramFetchCallback listener;
    private final Executor retrier;
    private final ChannelService programApi;
    /**
     * The program ID used by all three fetches.
     */
    private final String requestId;
    /**
     * Set once a retry has been asked for; a RequestException after that is reported, since the
     * one-shot retrier does nothing on a second call.
     */
    private boolean retried;

    public interface ProgramFetchCallback {

        public void onLoaded(ChannelInfo channelInfo, LiveSummary liveSummary, LiveTicket liveTicket);

        public void onError(ApiErrors.ApiErrorCode errorCode);

        public void onItemsError(ApiErrors.ApiErrorCode errorCode);

        public void onTagsError(ApiErrors.ApiErrorCode errorCode);
    }

    public ProgramFetchTask(ServiceProvider session, String programId, Handler handler, Executor retrier, ProgramFetchCallback listener) {
        this.requestId = programId;
        this.handler = handler;
        this.retrier = retrier;
        this.listener = listener;
        HttpClientFactory httpClientFactory = new HttpClientFactory();
        this.programApi = new ChannelServiceImpl(httpClientFactory, session);
    }

    /**
     * Returns null on failure once the error has been posted, or once a retry has run the whole
     * sequence again and posted its own result.
     */
    private ChannelInfo fetchProgram() {
        // Stays null if the fetch throws, which tells execute to stop this pass.
        ChannelInfo program = null;
        try {
            program = this.programApi.fetchChannelInfo(this.requestId);
        } catch (RequestException e) {
            if (retried) {
                postError(e.getErrorCode());
                return null;
            }
            // On the first RequestException the flag is set and the task is rerun through the
            // executor. The null return still ends the current pass, so only the rerun can post a
            // result.
            retried = true;
            try {
                this.retrier.execute(this);
            } catch (ApiErrors err) {
                // When the executor throws, the failed request's code is reported, not the
                // executor's.
                postError(e.getErrorCode());
            }
        } catch (ApiErrors e2) {
            postError(e2.getErrorCode());
        }
        return program;
    }

    private void postError(ApiErrors.ApiErrorCode error) {
        this.handler.post(new FetchErrorRunnable(this, error));
    }

    /**
     * Same pattern as fetchProgram, reporting through onItemsError. Because retried is shared, a
     * retry started here reruns from the channel info fetch, and a RequestException there during
     * the rerun goes to onError.
     */
    private List<LiveSummary> fetchItems() {
        List<LiveSummary> items = null;
        try {
            items = this.programApi.fetchLiveSummaries(this.requestId);
        } catch (RequestException e) {
            if (retried) {
                postItemsError(e.getErrorCode());
                return null;
            }
            retried = true;
            try {
                this.retrier.execute(this);
            } catch (ApiErrors err) {
                postItemsError(e.getErrorCode());
            }
        } catch (ApiErrors e2) {
            postItemsError(e2.getErrorCode());
        }
        return items;
    }

    private void postItemsError(ApiErrors.ApiErrorCode error) {
        this.handler.post(new FetchItemsErrorRunnable(this, error));
    }

    /**
     * Same pattern for tickets, reporting through onTagsError and sharing the single retry with
     * the other two steps.
     */
    private List<LiveTicket> fetchTags() {
        List<LiveTicket> tags = null;
        try {
            tags = this.programApi.fetchLiveTickets(this.requestId);
        } catch (RequestException e) {
            if (retried) {
                postTagsError(e.getErrorCode());
                return null;
            }
            retried = true;
            try {
                this.retrier.execute(this);
            } catch (ApiErrors err) {
                postTagsError(e.getErrorCode());
            }
        } catch (ApiErrors e2) {
            postTagsError(e2.getErrorCode());
        }
        return tags;
    }

    private void postTagsError(ApiErrors.ApiErrorCode error) {
        this.handler.post(new FetchTagsErrorRunnable(this, error));
    }

    /**
     * Starts the sequence from doInBackground; the fetch steps retry through the stored executor.
     */
    private Void runFetch() {
        execute(this.retrier);
        return null;
    }

    /**
     * A null result has already been reported (see fetchProgram); an empty list is a failure of
     * its own. Only the first summary and the first ticket are passed on; any others are ignored.
     */
    @Override
    public final void execute(Executor retrier2, Object... params) {
        ChannelInfo program = fetchProgram();
        if (program == null) {
            return;
        }
        List<LiveSummary> items = fetchItems();
        if (items == null) {
            return;
        }
        // A channel with no summaries counts as a failure. Its code comes from ApiErrorFactory and
        // goes to onError, not onItemsError; an empty ticket list below is handled the same way.
        if (items.isEmpty()) {
            postError(new ApiErrorFactory().create());
            return;
        }
        List<LiveTicket> tags = fetchTags();
        if (tags == null) {
            return;
        }
        if (tags.isEmpty()) {
            postError(new ApiErrorFactory().create());
            return;
        }
        LiveSummary summary = items.get(0);
        LiveTicket ticket = tags.get(0);
        // A single runnable carries all three values, so the callback gets them together in one
        // call.
        this.handler.post(new ProgramLoadedRunnable(this, program, summary, ticket));
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Always returns null; outcomes reach the caller only through posted runnables.
        return runFetch();
    }
}
