/*
 * Joins a program on a background thread after deciding whether a join call is needed, and posts
 * success or an error code to a callback through a Handler. The channel info is fetched first.
 * When its video ID matches the current NicoNico2 video ID, the join runs only if the session's
 * user belongs to at least one community without a LOCKED lock on the channel; otherwise the join
 * always runs. Success is posted whether or not join was called. The first RequestException
 * retries once through the executor with the same parameters, and later ones are reported.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.os.AsyncTask;
import android.os.Handler;

import java.util.List;

import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.core.api.common.exception.RequestException;
import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.core.api.live.ChannelLock;
import jp.solveren.android.sdk.core.api.live.ChannelService;
import jp.solveren.android.sdk.core.api.live.ChannelServiceImpl;
import jp.solveren.android.sdk.core.api.live.LockType;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.domain.executor.Executor;
import jp.solveren.android.sdk.domain.executor.Task;
import jp.solveren.android.sdk.infrastructure.Logger;

public class ProgramJoinTask extends AsyncTask<String, Void, Object> implements Task {

    public interface JoinCallback {
        public void onJoined();

        public void onError(ApiErrors.ApiErrorCode errorCode);
    }

    private static final String logTag = ProgramJoinTask.class.getSimpleName();
    private final Handler handler;
    JoinCallback listener;
    /**
     * Typed with String so the program ID array can be handed back to execute on retry.
     */
    private final Executor<String> retrier;
    private final ServiceProvider session;
    /**
     * Set once a retry has been asked for; a RequestException after that is reported, since the
     * one-shot retrier does nothing on a second call.
     */
    private boolean retried;

    public ProgramJoinTask(ServiceProvider session, Handler handler, Executor<String> retrier) {
        this.session = session;
        this.handler = handler;
        this.retrier = retrier;
    }

    private Void runInBackground(String... params) {
        joinProgram(this.retrier, params);
        return null;
    }

    private void postError(ApiErrors.ApiErrorCode error) {
        if (this.listener != null) {
            this.handler.post(new JoinErrorRunnable(this, error));
        }
    }

    /**
     * Exactly one callback is posted per attempt, and only if a listener is set. Any unexpected
     * exception is reported as INTERNAL_ERROR.
     */
    private void joinProgram(Executor<String> retrier, String... params) {
        try {
            // Only the first parameter is used. An empty or null array throws here and ends in the
            // last catch as INTERNAL_ERROR.
            String programId = params[0];
            ChannelService api = new ChannelServiceImpl(new HttpClientFactory(), this.session);
            ChannelInfo channelInfo = api.fetchChannelInfo(programId);
            boolean doJoin;
            // A null video ID on the channel skips the lock check and joins directly.
            if (channelInfo.getVideoId() != null && channelInfo.getVideoId().equals(NicoNico2.getInstance().getVideoId())) {
                List<String> communityIds = this.session.getLogger().getUser().getCommunityIds();
                List<ChannelLock> locks = channelInfo.getLocks();
                doJoin = false;
                // Example: with communities A and B where only A is locked, A sets isLocked, B
                // finds no lock, and doJoin becomes true. If every community is locked, or the
                // user has none, no join call is made.
                for (String commId : communityIds) {
                    boolean isLocked = false;
                    for (ChannelLock lock : locks) {
                        // Only locks of type LOCKED count; a lock of any other type on the same
                        // community does not block the join.
                        if (lock.getLockType() == LockType.LOCKED && lock.getCommunityId().equals(commId)) {
                            isLocked = true;
                            break;
                        }
                    }
                    // ロックされていないコミュニティが一つでもあれば参加する
                    if (!isLocked) {
                        doJoin = true;
                        break;
                    }
                }
            } else {
                doJoin = true;
            }
            if (doJoin) {
                api.join(channelInfo);
            }
            // Posted even when doJoin was false, so onJoined also covers the case where no join
            // call was needed.
            if (this.listener != null) {
                this.handler.post(new JoinSuccessRunnable(this));
            }
        } catch (RequestException e) {
            Logger.e(logTag, e.getMessage(), e);
            if (retried) {
                postError(e.getErrorCode());
                return;
            }
            retried = true;
            try {
                // The same params array is passed, so the rerun joins the same program.
                retrier.execute(this, params);
            } catch (ApiErrors e2) {
                Logger.e(logTag, e2.getMessage(), e2);
                postError(e.getErrorCode());
            }
        } catch (ApiErrors e22) {
            Logger.e(logTag, e22.getMessage(), e22);
            postError(e22.getErrorCode());
        } catch (Exception e222) {
            Logger.e(logTag, e222.getMessage(), e222);
            postError(ApiErrors.ApiErrorCode.INTERNAL_ERROR);
        }
    }

    /**
     * The retrier hands back the String[] given to it in joinProgram.
     */
    @Override
    public final void execute(Executor retrier2, Object[] object) {
        // The cast depends on the executor passing back the String array; any other array type
        // throws ClassCastException here, outside joinProgram's try.
        joinProgram(retrier2, (String[]) object);
    }

    public final void setListener(JoinCallback listener) {
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(String... params) {
        // Always returns null; the outcome goes only through posted runnables.
        return runInBackground(params);
    }
}
