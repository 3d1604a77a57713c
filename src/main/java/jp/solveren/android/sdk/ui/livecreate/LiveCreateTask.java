/*
 * Prepares the live creation form off the main thread: doInBackground runs execute, which makes
 * three requests in turn and hands every result to the listener by posting to the handler. The
 * three requests are the user's communities, the on-air community programs, and the channel info
 * of the first such program. A RequestException gets one retry, by passing this task to the given
 * Executor. Any later failure, or any other ApiErrors, is posted as an error code instead. The
 * retried flag is the only state kept between attempts.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.broadcast.program.BroadcastingProgram;
import jp.solveren.android.sdk.broadcast.program.BroadcastingProgramClient;
import jp.solveren.android.sdk.core.api.common.exception.RequestException;
import jp.solveren.android.sdk.core.api.live.ChannelServiceImpl;
import jp.solveren.android.sdk.core.api.live.LiveApiCall;
import jp.solveren.android.sdk.core.api.live.LiveDetail;
import jp.solveren.android.sdk.core.api.live.LiveJsonParser;
import jp.solveren.android.sdk.core.api.request.response.ResponseParseException;
import jp.solveren.android.sdk.domain.executor.Executor;
import jp.solveren.android.sdk.domain.executor.Task;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.internal.core.live.ProviderType;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * 生放送作成フォームの準備をします。
 * Loads the user's communities, then checks whether the user already has a community program on
 * air: if so that program is offered for resuming, otherwise creation is enabled. The listener
 * hears, in order: onOverlapChecking, onCommunitiesLoaded, onProgramSelected or onCreateEnabled,
 * then onCreateDisabled when the preparation is over; or onCreateError.
 */
public class LiveCreateTask extends AsyncTask<Object, Void, Void> implements Task {

    /**
     * 準備の結果を受け取るリスナーです。
     */
    public interface LiveCreateListener {
        void onCreateEnabled();

        void onCommunitiesLoaded(List<LiveDetail> items);

        void onProgramSelected(jp.solveren.android.sdk.core.api.live.ChannelInfo program);

        void onCreateError(ApiErrors.ApiErrorCode errorCode);

        void onOverlapChecking();

        void onCreateDisabled();
    }

    private static final String logTag = LiveCreateTask.class.getSimpleName();

    /** ユーザーのコミュニティ一覧のパス */
    private static final String PATH_COMMUNITIES = "/v1/user/communities";

    private final Context context;
    private final ServiceProvider session;
    private final Handler handler;
    /**
     * Passed to execute only by doInBackground; a direct call to execute retries through its own
     * argument instead.
     */
    private final Executor retrier;
    LiveCreateListener listener;
    /**
     * Set on the first RequestException and never cleared, so each task instance retries at most
     * once.
     */
    private boolean retried;

    public LiveCreateTask(Context context, ServiceProvider session, Handler handler, Executor retrier) {
        this.context = context;
        this.session = session;
        this.handler = handler;
        this.retrier = retrier;
    }

    public final void setListener(LiveCreateListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Object... params) {
        // The varargs params are ignored; the constructor's Executor takes any retry.
        execute(retrier);
        return null;
    }

    @Override
    public final void execute(Executor retrier2, Object... params) {
        try {
            // One factory serves all three requests of this attempt.
            HttpClientFactory httpClientFactory = new HttpClientFactory();
            final List<LiveDetail> communities = parseCommunities(
                    LiveApiCall.get(httpClientFactory, session, PATH_COMMUNITIES));
            // Kept as the user's communities, which ProgramJoinTask checks against a program's locks.
            session.getLogger().setCommunities(communities);
            List<BroadcastingProgram> onAir = new BroadcastingProgramClient(httpClientFactory, session)
                    .fetchBroadcastingPrograms(ProviderType.COMMUNITY);
            // Only the first on-air program is looked up: if the list holds programs with ids A
            // and B, channel info is fetched for A alone and B is ignored. An empty list leaves
            // program null, which leads to onCreateEnabled.
            final jp.solveren.android.sdk.core.api.live.ChannelInfo program = onAir.isEmpty() ? null
                    : new ChannelServiceImpl(httpClientFactory, session).fetchChannelInfo(onAir.get(0).getId());
            // Every callback of a successful attempt is posted as one Runnable, so the listener
            // hears them back to back, in this order, on the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Read when the Runnable runs, not when it is posted, so a listener set or
                    // cleared in between decides who hears the result.
                    if (listener == null) {
                        return;
                    }
                    listener.onOverlapChecking();
                    listener.onCommunitiesLoaded(communities);
                    if (program != null) {
                        listener.onProgramSelected(program);
                    } else {
                        listener.onCreateEnabled();
                    }
                    listener.onCreateDisabled();
                }
            });
        } catch (RequestException e) {
            Logger.e(logTag, e.getMessage(), e);
            // A RequestException on the retried attempt is reported rather than retried again.
            if (retried) {
                postError(e.getErrorCode());
                return;
            }
            // Set before handing off, so a failure inside the retried run takes the branch above.
            retried = true;
            try {
                retrier2.execute(this);
            } catch (ApiErrors e2) {
                Logger.e(logTag, e2.getMessage(), e2);
                // Reports the code of the first RequestException, not that of the Executor's
                // failure.
                postError(e.getErrorCode());
            }
        } catch (ApiErrors e) {
            // Other ApiErrors are logged and reported without a retry.
            Logger.e(logTag, e.getMessage(), e);
            postError(e.getErrorCode());
        }
    }

    private void postError(final ApiErrors.ApiErrorCode errorCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCreateError(errorCode);
                }
            }
        });
    }

    /**
     * @param body {"communities": [{"id", "name", "url"}]}
     */
    private static List<LiveDetail> parseCommunities(String body) throws ResponseParseException {
        try {
            // A body without a communities array, or an entry without an id, raises JSONException
            // and becomes ResponseParseException. Name and url fall back to empty strings when
            // absent, and an empty array yields an empty list.
            JSONArray array = new JSONObject(body).getJSONArray("communities");
            List<LiveDetail> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                list.add(new LiveJsonParser.Community(json.getString("id"), json.optString("name"), json.optString("url")));
            }
            return list;
        } catch (JSONException e) {
            throw new ResponseParseException();
        }
    }
}
