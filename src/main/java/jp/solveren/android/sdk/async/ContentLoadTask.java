/*
 * Requests content for a request id and token through ContentApi and reports success or an error
 * code to its TaskListener. On RequestException it logs and passes itself and its arguments to the
 * Executor; if that throws ApiErrors, or the load throws ApiErrors directly, the listener gets
 * onError. Run through doInBackground, these callbacks fire on the AsyncTask worker thread.
 */
package jp.solveren.android.sdk.async;

import android.os.AsyncTask;

import jp.solveren.android.sdk.domain.executor.Executor;
import jp.solveren.android.sdk.domain.executor.Task;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.core.api.common.exception.RequestException;
import jp.solveren.android.sdk.remote.api.live.content.ContentApi;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * コンテンツ取得の処理を受け持つタスク
 */
public class ContentLoadTask extends AsyncTask implements Task {

    /**
     * コンテンツ取得処理の結果を返すリスナーのインタフェース
     */
    public interface TaskListener {
        
        public void onSuccess();
        
        public void onError(ApiErrors.ApiErrorCode errorCode);
    }
    
    private static final String TAG = ContentLoadTask.class.getSimpleName();
    private final ServiceProvider client;
    private final Executor requestHandler;
    private final String requestId;
    private final String token;
    private final TaskListener listener;

    public ContentLoadTask(final ServiceProvider client, final Executor requestHandler,
            final String requestId, final String token, final TaskListener listener) {
        this.client = client;
        this.requestHandler = requestHandler;
        this.requestId = requestId;
        this.token = token;
        this.listener = listener;
    }

    /**
     * Passes the constructor's Executor, so a retry goes through the same handler.
     */
    private Void executeRequest() {
        execute(requestHandler);
        return null;
    }

    @Override
    public final void execute(final Executor requestHandler, final Object... args) {
        try {
            final HttpClientFactory clientFactory = new HttpClientFactory();
            final ContentApi loadContent = new ContentApi(
                    clientFactory, client);
            loadContent.load(requestId, token);
            // Reached only when load returns without throwing.
            listener.onSuccess();
        } catch (final RequestException e) {
            Logger.e(TAG, e.getMessage(), e);
            try {
                // From doInBackground args is empty, because executeRequest passes no extra
                // arguments.
                requestHandler.execute(this, args);
            } catch (final ApiErrors second) {
                Logger.e(TAG, second.getMessage(), second);
                // The reported code comes from the original RequestException; the second failure
                // is only logged.
                listener.onError(e.getErrorCode());
            }
        } catch (final ApiErrors e) {
            Logger.e(TAG, e.getMessage(), e);
            listener.onError(e.getErrorCode());
        }
    }

    @Override
    protected Object doInBackground(final Object[] args) {
        return executeRequest();
    }
}
