/*
 * Fetches a live ID on a background thread, stores it as the session's program ID, and posts the
 * ID or an error code to a callback through a Handler. doInBackground calls execute with the
 * executor given to the constructor. On a RequestException the task hands itself to that executor
 * once, and any RequestException after that is reported; ApiErrors are reported at once with no
 * retry. Outcomes are posted only when a listener is set, so setListener must be called before the
 * task runs for any result to be seen.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.os.AsyncTask;
import android.os.Handler;

import jp.solveren.android.sdk.core.api.common.exception.RequestException;
import jp.solveren.android.sdk.core.api.live.creation.LiveIdFetcher;
import jp.solveren.android.sdk.core.api.live.creation.LiveIdFetcherImpl;
import jp.solveren.android.sdk.core.api.live.creation.LiveIdRequest;
import jp.solveren.android.sdk.core.api.live.creation.LiveIdResult;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.domain.executor.Executor;
import jp.solveren.android.sdk.domain.executor.Task;
import jp.solveren.android.sdk.infrastructure.Logger;

public class LiveIdFetchTask extends AsyncTask implements Task {

    private static final String logTag = LiveIdFetchTask.class.getSimpleName();
    private final LiveIdRequest request;
    private final Handler handler;
    private final Executor retrier;
    private final ServiceProvider session;
    /**
     * Null means every outcome is dropped; it is checked on the background thread before each
     * post.
     */
    LiveIdCallback listener;
    /**
     * Set once a retry has been asked for; a RequestException after that is reported, since the
     * one-shot retrier does nothing on a second call.
     */
    private boolean retried;

    public LiveIdFetchTask(ServiceProvider session, Handler handler, Executor executor, LiveIdRequest request) {
        this.session = session;
        this.handler = handler;
        this.retrier = executor;
        this.request = request;
    }

    /**
     * Passes the stored executor, so a retry goes through the same executor given to the
     * constructor; the return value exists only for doInBackground.
     */
    private Void runRequest() {
        execute(this.retrier);
        return null;
    }

    /**
     * Skips posting when no listener is set, because the posted runnable calls through the
     * listener.
     */
    private void postError(ApiErrors.ApiErrorCode error) {
        if (this.listener != null) {
            this.handler.post(new ErrorNotifyRunnable(this, error));
        }
    }

    @Override
    public final void execute(Executor retrier2, Object... params) {
        // A new client factory and fetcher are built on every call, so a retried run does not
        // reuse the first attempt's objects.
        HttpClientFactory httpClientFactory = new HttpClientFactory();
        LiveIdFetcher fetcher = new LiveIdFetcherImpl(httpClientFactory, this.session);
        try {
            LiveIdResult ret = fetcher.fetch(this.request);
            Logger.d(logTag, "liveID is " + ret.getLiveId());
            // The session's program ID is set before the success runnable is posted, so it is
            // already updated when onLiveIdReceived runs.
            this.session.getClock().getSession().setProgramId(ret.getLiveId());
            String liveId = ret.getLiveId();
            if (this.listener != null) {
                this.handler.post(new LiveIdNotifyRunnable(this, liveId));
            }
            return;
        } catch (RequestException e) {
            Logger.e(logTag, e.getMessage(), e);
            // The retry has already been spent, so this failure is reported. Example: the first
            // fetch fails, the retry runs execute again, that fetch also fails, and onError gets
            // the second exception's code.
            if (retried) {
                postError(e.getErrorCode());
                return;
            }
            retried = true;
            try {
                // If the executor itself throws ApiErrors, the failed request's error code is
                // reported, not the executor's.
                retrier2.execute(this);
            } catch (ApiErrors retrier) {
                Logger.e(logTag, retrier.getMessage(), retrier);
                postError(e.getErrorCode());
            }
            return;
        } catch (ApiErrors e2) {
            Logger.e(logTag, e2.getMessage(), e2);
            postError(e2.getErrorCode());
            return;
        }
    }

    public final void setListener(LiveIdCallback listener) {
        this.listener = listener;
    }

    /**
     * AsyncTask entry point; it always returns null, and results arrive only through the posted
     * runnables.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return runRequest();
    }

    /**
     * ライブID取得結果コールバック
     */
    public interface LiveIdCallback {
        public void onLiveIdReceived(String liveId);

        public void onError(ApiErrors.ApiErrorCode error);
    }
}
