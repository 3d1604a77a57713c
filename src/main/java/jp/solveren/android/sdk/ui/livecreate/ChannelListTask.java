/*
 * Loads the channel programs the user is broadcasting. BroadcastingProgramClient lists programs of
 * the CHANNEL provider type, and ChannelServiceImpl fetches one ChannelInfo per program id, in
 * list order. The task works both as an AsyncTask and as an executor Task: doInBackground calls
 * execute with the constructor's executor, and a RequestException makes the task hand itself to
 * that executor. The retried flag limits this to one retry per instance. Success and errors both
 * reach the listener through handler posts, and the null check on the listener runs when each post
 * executes.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.os.AsyncTask;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.broadcast.program.BroadcastingProgram;
import jp.solveren.android.sdk.broadcast.program.BroadcastingProgramClient;
import jp.solveren.android.sdk.core.api.common.exception.RequestException;
import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.core.api.live.ChannelService;
import jp.solveren.android.sdk.core.api.live.ChannelServiceImpl;
import jp.solveren.android.sdk.domain.executor.Executor;
import jp.solveren.android.sdk.domain.executor.Task;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.internal.core.live.ProviderType;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * ユーザーが配信できるチャンネル番組の一覧を取得します。
 * Fetches the ids of the channel programs the user broadcasts, then each program's details. A
 * RequestException asks the executor for one retry with a fresh token; results are posted
 * through the handler.
 */
public class ChannelListTask extends AsyncTask<Object, Void, Void> implements Task {

    /**
     * チャンネル一覧の取得結果を受け取るリスナーです。
     */
    public interface ChannelListListener {
        void onChannelsLoaded(List<ChannelInfo> channels);

        void onChannelListError(ApiErrors.ApiErrorCode errorCode);
    }

    private static final String logTag = ChannelListTask.class.getSimpleName();
    private final ServiceProvider session;
    private final Handler handler;
    private final Executor retrier;
    ChannelListListener listener;
    /**
     * Set before the task is handed to the executor. When the executor runs execute again, a
     * second RequestException therefore posts an error instead of retrying.
     */
    private boolean retried;

    public ChannelListTask(ServiceProvider session, Handler handler, Executor retrier) {
        this.session = session;
        this.handler = handler;
        this.retrier = retrier;
    }

    public final void setListener(ChannelListListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Object... params) {
        // Passes the constructor's executor as the one used for the retry.
        execute(retrier);
        return null;
    }

    @Override
    public final void execute(Executor retrier2, Object... params) {
        try {
            HttpClientFactory httpClientFactory = new HttpClientFactory();
            ChannelService channelService = new ChannelServiceImpl(httpClientFactory, session);
            // Filled completely before anything is posted, so the listener gets the whole list or
            // nothing; one failed fetch abandons every channel.
            final List<ChannelInfo> channels = new ArrayList<>();
            for (BroadcastingProgram program : new BroadcastingProgramClient(httpClientFactory, session)
                    .fetchBroadcastingPrograms(ProviderType.CHANNEL)) {
                channels.add(channelService.fetchChannelInfo(program.getId()));
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onChannelsLoaded(channels);
                    }
                }
            });
        } catch (RequestException e) {
            Logger.e(logTag, e.getMessage(), e);
            // Second failure: the error is reported and no further retry is attempted.
            if (retried) {
                postError(e.getErrorCode());
                return;
            }
            retried = true;
            try {
                // The executor is expected to call execute on this task again. If the executor
                // itself throws ApiErrors, the code reported is the original RequestException's,
                // not the executor's.
                retrier2.execute(this);
            } catch (ApiErrors e2) {
                Logger.e(logTag, e2.getMessage(), e2);
                postError(e.getErrorCode());
            }
        } catch (ApiErrors e) {
            // Any other ApiErrors is reported straight away without a retry.
            Logger.e(logTag, e.getMessage(), e);
            postError(e.getErrorCode());
        }
    }

    private void postError(final ApiErrors.ApiErrorCode errorCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onChannelListError(errorCode);
                }
            }
        });
    }
}
