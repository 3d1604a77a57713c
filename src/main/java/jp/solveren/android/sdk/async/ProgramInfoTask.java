/*
 * Fetches channel information for a program id through ChannelServiceImpl and hands the result to
 * onProgramLoaded. A RequestException is logged and the task is handed back to the Executor; an
 * ApiErrors from that hand-off, or from the fetch itself, ends in onFailed, which carries no error
 * code. Run through doInBackground, the callbacks fire on the AsyncTask worker thread and the
 * AsyncTask result is always null.
 */
package jp.solveren.android.sdk.async;

import android.os.AsyncTask;

import jp.solveren.android.sdk.domain.executor.Executor;
import jp.solveren.android.sdk.domain.executor.Task;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.core.api.common.exception.RequestException;
import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.core.api.live.ChannelService;
import jp.solveren.android.sdk.core.api.live.ChannelServiceImpl;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.ServiceProvider;

public class ProgramInfoTask extends AsyncTask implements Task {

    public interface TaskListener {

        public void onProgramLoaded(ChannelInfo info);

        public void onFailed();
    }

    private static final String TAG = ProgramInfoTask.class.getSimpleName();
    private final ServiceProvider client;
    private final Executor requestHandler;
    private final TaskListener listener;
    private final String programId;

    public ProgramInfoTask(final ServiceProvider client, final Executor requestHandler,
                final String programId, final TaskListener listener) {
        this.client = client;
        this.requestHandler = requestHandler;
        this.programId = programId;
        this.listener = listener;
    }

    @Override
    public final void execute(final Executor requestHandler, final Object... args) {
        try {
            final HttpClientFactory clientFactory = new HttpClientFactory();
            final ChannelService getProgramInfo = new ChannelServiceImpl(
                    clientFactory, client);
            // The listener receives whatever fetchChannelInfo returns, with no null check here.
            listener.onProgramLoaded(getProgramInfo.fetchChannelInfo(programId));
        } catch (final RequestException e) {
            Logger.e(TAG, e.getMessage(), e);
            try {
                // Only the task itself is handed on; no arguments travel with it.
                requestHandler.execute(this);
            } catch (final ApiErrors second) {
                Logger.e(TAG, second.getMessage(), second);
                e.getErrorCode();
                listener.onFailed();
            }
        } catch (final ApiErrors e) {
            Logger.e(TAG, e.getMessage(), e);
            e.getErrorCode();
            listener.onFailed();
        }
    }

    @Override
    protected Object doInBackground(final Object... args) {
        execute(requestHandler);
        return null;
    }
}
