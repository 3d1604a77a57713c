/*
 * Public entry point: an abstract class declaring the client-facing operations and listener
 * contracts, with a static singleton that PublishController fills. The singleton starts as a
 * placeholder; initialize2 swaps in a PublishController once, under LOCK, and getInstance returns
 * whichever is current, warning while it is still the placeholder. reset puts the placeholder
 * back, which lets a later initialize2 build a new controller.
 */
package jp.solveren.android.sdk.async;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;

import java.util.List;

import jp.solveren.android.sdk.domain.ComponentHolder;
import jp.solveren.android.sdk.domain.auth.AuthManager;
import jp.solveren.android.sdk.domain.auth.session.AuthListener;
import jp.solveren.android.sdk.domain.auth.session.SessionStorage;
import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.domain.capture.DefaultCaptureSettings;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.capture.CaptureGeometry;
import jp.solveren.android.sdk.infrastructure.capture.CaptureSettings;
import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.domain.program.ProgramStatus;
import jp.solveren.android.sdk.api.data.account.ViewTransition;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.core.network.service.Signer;

public abstract class NicoNico2 {

    /**
     * 公開に使用する画質の設定
     */
    public enum PublishQuality {
        /** 最低 */
        WORST,
        /** 低 */
        WORSE,
        /** 中 */
        MEDIUM,
        /** 高 */
        BETTER,
        /** 最高 */
        BEST;

        public static PublishQuality fromIndex(final int index) {
            // Declaration order defines the index, and any index at or past the five constants
            // falls back to WORST: fromIndex(2) gives MEDIUM, fromIndex(5) gives WORST.
            if (PublishQuality.values().length <= index) {
                Logger.e(TAG, "index: " + index + " out of range of PublishQuality");
                return WORST;
            }
            return PublishQuality.values()[index];
        }

        public static PublishQuality fromName(final String name) {
            if (null != name) {
                for (final PublishQuality publishQuality : PublishQuality.values()) {
                    // Exact, case-sensitive match on the constant name, so "BEST" resolves but
                    // "best" falls through to WORST.
                    if (name.equals(publishQuality.toString())) {
                        return publishQuality;
                    }
                }
                Logger.e(TAG, "name: " + name + "unsupported of name of PublishQuality");
                return WORST;
            }
            // A null name also yields WORST, so fromName never returns null.
            Logger.e(TAG, "name is null. can't resolve PublishQuality");
            return WORST;
        }
    }

    public enum BuildMode {
        DEBUG,
        RELEASE,
    }

    /**
     * イベントリスナーのインタフェース
     */
    public interface EventListener {

        /**
         * Implemented by the client and passed through initialize2 into the controller.
         */
        public void onProgramStarted(ProgramStatus status);

        public void onReconnecting();

        public void onResumed();

        public void onPaused();

        public void resetState();

        public void onProgramEnded();

        public void notifyPublishEvent(String message);

        public void onError(ApiErrors.ApiErrorCode errorCode, String message);

        public void showError(String message);

        public void onCommentReceived(Comment comment);

        public void onCommentRemoved(Comment comment);

        public void onProgramChanged(ProgramStatus programInfo);

        public void onComment(String status);

        public void onTitleEntered(String title);

        public void onNotify(String shortDescription);

        public void onDescriptionEntered(String description);

        public void onCommunityChanged(String communityName);

        public void onOwnerChanged(String channelIcon);

        public void onNotifyFailure(String title);

        public void onTimeUpdated(final long position, final long duration);
    }

    /**
     * プレーヤーイベントリスナーのインタフェース
     */
    public interface PlayerEventListener {

        /**
         * Registered later through setPlayerListener together with a Handler, not through
         * initialize2.
         */
        public void onValidated(boolean cameraUseForbidden);

        public void onError(ApiErrors.ApiErrorCode errorCode);

        public void onValidationFailed(ApiErrors.ApiErrorCode errorCode);
    }

    public interface DisplayListener {

        /**
         * Like ControlListener and EventListener, supplied once through initialize2 and held by
         * the controller.
         */
        public void show(Rect displayRect);

        public void hide(Rect displayRect);

        public void expand();

        public void collapse();
    }

    public interface ControlListener {

        public void onDialogOpening();

        public void onDialogOpened();

        public void onDialogClosing();

        public void onDialogClosed();
    }

    public interface StateListener {

        public void onSuccess(ViewTransition transition);

        public void onFailure();
    }

    /**
     * メッセージリスナーのインタフェース
     */
    public interface MessageListener {

        /**
         * HandlerListenerAdapter keeps one of these together with its PublishController owner.
         */
        public void onSuccess();

        public void onError(String message);
    }

    public interface CompletionListener {

        public void onCompleted();
    }

    private static final String TAG = NicoNico2.class.getSimpleName();
    /**
     * Guards the check-and-replace of instance in initialize2, so two concurrent first calls build
     * at most one controller.
     */
    private static final Object LOCK = new Object();
    /**
     * Created at class load; getInstance and initialize2 compare against it by identity to tell
     * whether initialization has happened.
     */
    private static final NicoNico2 DEFAULT_INSTANCE = new DefaultSettings();
    private static NicoNico2 instance = DEFAULT_INSTANCE;

    public static NicoNico2 getInstance() {
        // The warning fires only while the placeholder is installed, and the placeholder is still
        // returned to the caller.
        if (instance == DEFAULT_INSTANCE) {
            Logger.postReleaseWarn(
                    "Using dysfunctional NicoNico instance as NicoNico#initialize(Activity, String, String, NicoNicoFeatures) has not been called yet.");
        }
        return instance;
    }

    /**
     * Only drops the reference to the current controller without releasing it, so the next
     * initialize2 creates a fresh one.
     */
    public static void reset() {
        instance = DEFAULT_INSTANCE;
    }

    /**
     * SDKのバージョンを取得します。
     * 
     * @return 文字列
     */
    public static String getVersion() {
        return "1.13";
    }

    /**
     * Takes effect at most once between resets: the first call on a supported device creates the
     * controller, and later calls return that same one.
     */
    public static NicoNico2 initialize2(final Activity activity, final Handler listenerHandler,
            final Signer serviceProvider, final EventListener eventListener,
            final ControlListener controlListener,
            final DisplayListener displayListener) {
        synchronized (LOCK) {
            // Below API level 16 the call only logs an error and leaves instance untouched, so it
            // returns whatever was installed before, normally the placeholder.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                Logger.postReleaseError("Initialization failed. SDK requires 16 or higher api level.");
            }
            else if (instance == DEFAULT_INSTANCE) {
                // Each successful initialization builds its own ComponentHolder from the activity,
                // the signer and a new AuthManager with fresh SessionStorage, then passes it with
                // the handler and the three listeners into PublishController.
                final ComponentHolder componentHolder = new ComponentHolder(activity, serviceProvider,
                        new AuthManager(activity, new SessionStorage()));
                instance = new PublishController(activity,
                        listenerHandler,
                        componentHolder,
                        eventListener,
                        controlListener,
                        displayListener);
            }
            else {
                // A repeat call keeps the existing controller and ignores every new argument,
                // including the listeners.
                Logger.postReleaseWarn(
                        "NicoNico#initialize(Activity, String, String, NicoNicoFeatures) has been called more than once.");
            }
        }
        return instance;
    }

    /**
     * Forwards both strings unchanged to LiveSupportValidator.setGpuInfo.
     */
    public static void logMessage(final String ip, final String message) {
        LiveSupportValidator.setGpuInfo(ip, message);
    }

    /**
     * Calls on the instance returned before initialize2 succeeds reach the DefaultSettings
     * placeholder, not a PublishController.
     */
    public abstract Rect getDisplayRect();

    public abstract float getPlaybackRate();

    public abstract float getVolume();

    public abstract long getPosition();

    public abstract long getDuration();

    public abstract int getBufferedPercent();

    public abstract boolean isPlaying();

    public abstract boolean isPaused();

    public abstract boolean isLive();

    public abstract void pause();

    public abstract void resume();

    public abstract void release();

    public abstract boolean isEnded();

    public abstract boolean isSeekable();

    public abstract boolean isPrepared();

    public abstract boolean isSeeking();

    public abstract boolean isRecording();

    public abstract boolean isPublishing();

    public abstract ChannelInfo getCurrentProgram();

    public abstract ProgramStatus getUserInfo();

    public abstract ViewTransition getPlayerState();

    public abstract boolean isBuffering();

    public abstract boolean isFullscreen();

    public abstract boolean isCommentEnabled();

    public abstract boolean isCommentPosting();

    public abstract void setVolume(float volume);

    public abstract void setBitrate(int bitrateIndex);

    public abstract void setDisplayArea(int left, int top, int width, int height);

    public abstract void setPlayerListener(Handler listenerStateHandler,
            PlayerEventListener listener);

    public abstract void setMessageListener(String application, MessageListener listener);

    public abstract void setStateListener(StateListener listener);

    public abstract void setCompletionListener(CompletionListener listener);

    public abstract boolean setMuted(boolean mute);

    public abstract void setBuildMode(BuildMode mode);

    public abstract void setAuthListener(AuthListener listener);

    public abstract boolean setLooping(boolean isLooping);

    public abstract void setPlaybackRate(float speed);

    public abstract boolean isOnline();

    public abstract boolean isConnected();

    public abstract void startRecording();

    public abstract void stopRecording();

    public abstract void setErrorListener(CompletionListener listener);

    public abstract void connect();

    public abstract void disconnect();

    public abstract boolean isAutoPlayEnabled();

    public abstract boolean isStarted();

    public abstract boolean isLowLatency();

    public abstract boolean applyTagFilter(List<String> tagList);
    
    public abstract DefaultCaptureSettings getVideoInfo();
    
    public abstract String getVideoId();

    public abstract List<Comment> getCommentList();

    public abstract String getTitle();

    public abstract void setPublishQuality(PublishQuality quality);

    public abstract PublishQuality getPublishQuality();

    public abstract void setCaptureSource(CaptureSettings captureSource);

    public abstract CaptureSettings getCaptureSource();

    public abstract CaptureGeometry getCaptureEncoder();
}
