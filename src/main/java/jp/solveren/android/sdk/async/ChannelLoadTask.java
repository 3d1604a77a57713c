/*
 * Loads channel data through ChannelApi, stamped with the time from the provider's clock, and
 * reports the outcome to a TaskListener. A RequestException is logged and the task is handed back
 * to the Executor; an ApiErrors from that hand-off, or one thrown by the load itself, ends in
 * onError. When started through doInBackground, listener callbacks run on the AsyncTask worker
 * thread, not the UI thread.
 */
package jp.solveren.android.sdk.async;

import android.os.AsyncTask;

import jp.solveren.android.sdk.domain.executor.Executor;
import jp.solveren.android.sdk.domain.executor.Task;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.core.api.common.exception.RequestException;
import jp.solveren.android.sdk.remote.api.live.channel.ChannelApi;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.ServiceProvider;

public class ChannelLoadTask extends AsyncTask implements Task {

    /**
     * 処理の結果を返すリスナーのインタフェース
     */
    public interface TaskListener {

        public void onSuccess();

        public void onError(ApiErrors.ApiErrorCode errorCode);
    }

    private static final String TAG = ChannelLoadTask.class.getSimpleName();
    private final ServiceProvider client;
    private final Executor requestHandler;
    private final TaskListener listener;

    public ChannelLoadTask(final ServiceProvider client, final Executor requestHandler,
            final TaskListener listener) {
        this.client = client;
        this.requestHandler = requestHandler;
        this.listener = listener;
    }

    @Override
    public final void execute(final Executor requestHandler, final Object... args) {
        try {
            final HttpClientFactory clientFactory = new HttpClientFactory();
            final ChannelApi loadContent = new ChannelApi(
                    clientFactory, client);
            loadContent.load(client.getClock().getCurrentTime());
            listener.onSuccess();
        } catch (final RequestException e) {
            Logger.e(TAG, e.getMessage(), e);
            try {
                requestHandler.execute(this);
            } catch (final ApiErrors second) {
                Logger.e(TAG, second.getMessage(), second);
                // Reports the code of the first RequestException; the hand-off failure is only
                // logged.
                listener.onError(e.getErrorCode());
            }
        } catch (final ApiErrors e) {
            Logger.e(TAG, e.getMessage(), e);
            listener.onError(e.getErrorCode());
        }
    }

    @Override
    protected Object doInBackground(final Object... args) {
        execute(requestHandler);
        return null;
    }
}
