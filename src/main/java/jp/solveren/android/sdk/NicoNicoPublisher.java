/*
 * Game-facing control of one live publishing session. SessionEventAdapter creates a publisher at
 * each ready event around NicoNico2.getInstance cast to PublishController. The start, stop, pause
 * and restart calls ask a controller check first, act only when it passes, and return that check.
 * Setters and getters forward to the controller, enums convert by ordinal, and the comment list is
 * copied under the controller's lock.
 */
package jp.solveren.android.sdk;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.async.PublishController;
import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.infrastructure.capture.CaptureSettings;

/**
 * 番組の配信を操作します。NicoNicoEventListener#niconicoReadyForPublishing で渡されます。
 * Each operation passes the controller's guards for it, then acts on the publishing session.
 */
public final class NicoNicoPublisher {

    /**
     * 放送者コメントの投稿結果を受け取ります。
     */
    public interface PostBroadcasterCommentTextCompletionHandler {

        /**
         * @param error 失敗した場合のエラー。成功した場合はnull
         */
        void onComplete(NicoNicoError error);
    }

    /**
     * 配信に使う機器です。
     */
    public enum NicoNicoPublisherCameraMode {
        Off,
        CameraOnly,
        MicrophoneOnly,
        Both
    }

    /**
     * 配信の画質です。The order is that of NicoNico2.PublishQuality.
     */
    public enum NicoNicoPublisherQuality {
        QualityWorst,
        QualityWorse,
        QualityMedium,
        QualityBetter,
        QualityBest
    }

    private final PublishController controller;

    NicoNicoPublisher(PublishController controller) {
        this.controller = controller;
    }

    /**
     * @return 配信を開始できた場合はtrue
     */
    public boolean startPublishing() {
        // When the check fails, nothing is started and the false result is the only signal; no
        // error event is raised here.
        boolean accepted = controller.isFullscreen();
        if (accepted) {
            controller.startPublishing(null);
        }
        return accepted;
    }

    public boolean stopPublishing() {
        boolean accepted = controller.isAutoPlayEnabled();
        if (accepted) {
            controller.stopPublishing(null);
        }
        return accepted;
    }

    public boolean pausePublishing() {
        boolean accepted = controller.isCommentEnabled();
        if (accepted) {
            controller.pause();
        }
        return accepted;
    }

    public boolean restartPublishing() {
        // Uses the same check that isPaused returns.
        boolean accepted = controller.isLowLatency();
        if (accepted) {
            controller.resume();
        }
        return accepted;
    }

    public boolean isPublishing() {
        return controller.isSeekable();
    }

    /**
     * The controller's check before restarting is that the session is paused; when it is not,
     * the check logs its warning.
     */
    public boolean isPaused() {
        return controller.isLowLatency();
    }

    /**
     * 配信映像にコメントを描画するかを変更します。
     */
    public void setCommentVisible(boolean visible) {
        if (visible) {
            controller.showComments();
        } else {
            controller.hideComments();
        }
    }

    public boolean isCommentVisible() {
        return controller.isOnline();
    }

    public void setLiveAudioVolume(float volume) {
        controller.setPlaybackRate(volume);
    }

    public float getLiveAudioVolume() {
        return controller.getVolume();
    }

    /**
     * The live menu's mic gain: kept by the controller with or without a session.
     */
    public float getMicrophoneGain() {
        return controller.getPlaybackRate();
    }

    /**
     * @param gain 0から1まで
     */
    public void setMicrophoneGain(float gain) {
        controller.setVolume(gain);
    }

    /**
     * 放送者コメントを投稿します。結果はメインスレッドで handler に渡されます。
     */
    public void postBroadcasterCommentText(String text, PostBroadcasterCommentTextCompletionHandler handler) {
        // CommentPostListener turns the outcome into one handler call: null on success, or on
        // failure a NicoNicoError with code UNKNOWN and the message.
        controller.setMessageListener(text, new CommentPostListener(handler));
    }

    /**
     * Two independent flags give four modes; for example, camera on with microphone off returns
     * CameraOnly, and both off returns Off.
     */
    public NicoNicoPublisherCameraMode getCameraMode() {
        boolean camera = controller.isSeeking();
        boolean microphone = controller.isPublishing();
        if (camera && microphone) {
            return NicoNicoPublisherCameraMode.Both;
        } else if (camera) {
            return NicoNicoPublisherCameraMode.CameraOnly;
        } else if (microphone) {
            return NicoNicoPublisherCameraMode.MicrophoneOnly;
        }
        return NicoNicoPublisherCameraMode.Off;
    }

    public void setCameraMode(NicoNicoPublisherCameraMode mode) {
        // Each device is switched on its own and both are always set; MicrophoneOnly, for example,
        // stops recording and connects.
        if (mode == NicoNicoPublisherCameraMode.CameraOnly || mode == NicoNicoPublisherCameraMode.Both) {
            controller.startRecording();
        } else {
            controller.stopRecording();
        }
        if (mode == NicoNicoPublisherCameraMode.MicrophoneOnly || mode == NicoNicoPublisherCameraMode.Both) {
            controller.connect();
        } else {
            controller.disconnect();
        }
    }

    public NicoNicoPublisherQuality getQuality() {
        // Relies on both enums having the same order and count; a controller quality at index 2
        // returns QualityMedium.
        return NicoNicoPublisherQuality.values()[controller.getPublishQuality().ordinal()];
    }

    public void setQuality(NicoNicoPublisherQuality quality) {
        controller.setPublishQuality(NicoNico2.PublishQuality.fromIndex(quality.ordinal()));
    }

    /**
     * コメントが流れる領域を画面のピクセルで変更します。
     */
    public void setCommentStageRect(int left, int top, int right, int bottom) {
        // Edges become width and height: (10, 20, 110, 70) gives width 100 and height 50; nothing
        // checks the order, so a right edge below the left one passes a negative width.
        controller.setDisplayArea(left, top, right - left, bottom - top);
    }

    /**
     * @return コメントが流れる領域の複製
     */
    public Rect getCommentStageRect() {
        return controller.getDisplayRect();
    }

    /**
     * @param layout カメラ映像の配置。nullの場合はカメラ映像を重ねない
     */
    public void setVideoCompositionLayout(NicoSolveRenCompositionLayout layout) {
        // A null layout becomes a plain CaptureSettings, so the controller never receives null and
        // none of the layout's overrides apply.
        controller.setCaptureSource(layout == null ? new CaptureSettings() : layout);
    }

    /**
     * @return 経過時間 (ミリ秒)
     */
    public long getElapsedTime() {
        // Position and duration here match what onTimeUpdated passes to the listener as elapsed
        // and remaining time.
        return controller.getPosition();
    }

    /**
     * @return 残り時間 (ミリ秒)
     */
    public long getRemainingTime() {
        return controller.getDuration();
    }

    /**
     * @return 新しい順のコメント
     */
    public List<NicoNicoComment> getLatestComments() {
        // The returned list belongs to the caller; comments that arrive later are not added to it,
        // and the controller's order is kept.
        List<NicoNicoComment> comments = new ArrayList<NicoNicoComment>();
        // The controller changes its list under its own lock as comments arrive.
        synchronized (controller) {
            for (Comment comment : controller.getCommentList()) {
                comments.add(new NicoNicoComment(comment));
            }
        }
        return comments;
    }

    public NicoNicoProgram getProgram() {
        // A new wrapper is made on each call, so compare programs by getId rather than by
        // reference.
        return new NicoNicoProgram(controller.getCurrentProgram());
    }
}
