/*
 * Adapts the controller's event interface to NicoNicoEventListener. Each handler reads NicoNico's
 * volatile listener field once, then calls the listener if one is set. The only local state is the
 * disconnected flag: onPaused sets it, onResumed and resetState clear it, and onCommentReceived
 * uses it to pick between the two comment callbacks. Four different error entry points funnel into
 * fail.
 */
package jp.solveren.android.sdk;

import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.async.PublishController;
import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.domain.program.ProgramStatus;
import jp.solveren.android.sdk.network.ApiErrors;

/**
 * Passes the controller's publishing events on to the event listener NicoNico holds at the time;
 * events with no counterpart there are dropped.
 */
final class SessionEventAdapter implements NicoNico2.EventListener {
    final NicoNico owner;
    /**
     * Set between a lost and a regained connection, when comments are told apart.
     */
    private boolean disconnected;

    SessionEventAdapter(NicoNico owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgramStarted(ProgramStatus status) {
        // Copied to a local so that a setEventListener(null) from another thread between the check
        // and the call cannot cause a NullPointerException; every handler repeats this pattern.
        NicoNicoEventListener listener = owner.eventListener;
        if (listener != null) {
            listener.niconicoDidStartPublishing();
        }
    }

    @Override
    public final void onReconnecting() {
        // Does not set the disconnected flag, since only onPaused does, so comments that arrive
        // while reconnecting still go to niconicoDidReceiveComment.
        NicoNicoEventListener listener = owner.eventListener;
        if (listener != null) {
            listener.niconicoDidBeginWaitingForPublishing();
        }
    }

    @Override
    public final void onResumed() {
        disconnected = false;
        NicoNicoEventListener listener = owner.eventListener;
        if (listener != null) {
            listener.niconicoDidResumePublishing();
        }
    }

    @Override
    public final void onPaused() {
        disconnected = true;
        NicoNicoEventListener listener = owner.eventListener;
        if (listener != null) {
            listener.niconicoDidPausePublishing();
        }
    }

    /**
     * Called once the program is created and its publishing session built.
     */
    @Override
    public final void resetState() {
        // A fresh session starts connected, so a pause left over from the previous session cannot
        // misroute its comments.
        disconnected = false;
        NicoNicoEventListener listener = owner.eventListener;
        if (listener != null) {
            // Each ready event builds a new publisher around whatever NicoNico2.getInstance
            // returns at that moment.
            listener.niconicoReadyForPublishing(new NicoNicoPublisher((PublishController) NicoNico2.getInstance()));
        }
    }

    @Override
    public final void onProgramEnded() {
        NicoNicoEventListener listener = owner.eventListener;
        if (listener != null) {
            listener.niconicoDidFinishPublishing();
        }
    }

    @Override
    public final void notifyPublishEvent(String message) {
        // Carries no code of its own, so the listener sees UNKNOWN with the message; only onError
        // passes a real code through.
        fail(ApiErrors.ApiErrorCode.UNKNOWN, message);
    }

    @Override
    public final void onError(ApiErrors.ApiErrorCode errorCode, String message) {
        fail(errorCode, message);
    }

    @Override
    public final void showError(String message) {
        fail(ApiErrors.ApiErrorCode.UNKNOWN, message);
    }

    @Override
    public final void onNotifyFailure(String message) {
        fail(ApiErrors.ApiErrorCode.UNKNOWN, message);
    }

    /**
     * This is the single place where errors become NicoNicoError values; the listener is read once
     * here, as in the other handlers.
     */
    private void fail(ApiErrors.ApiErrorCode errorCode, String message) {
        NicoNicoEventListener listener = owner.eventListener;
        if (listener != null) {
            listener.niconicoDidFailWithError(new NicoNicoError(errorCode, message));
        }
    }

    @Override
    public final void onCommentReceived(Comment comment) {
        NicoNicoEventListener listener = owner.eventListener;
        if (listener != null) {
            // For example, onPaused followed by an arriving comment gives
            // niconicoDidReceiveCommentWhileDisconnected; after onResumed, the next comment gives
            // niconicoDidReceiveComment.
            if (disconnected) {
                listener.niconicoDidReceiveCommentWhileDisconnected(new NicoNicoComment(comment));
            } else {
                listener.niconicoDidReceiveComment(new NicoNicoComment(comment));
            }
        }
    }

    @Override
    public final void onCommentRemoved(Comment comment) {
    }

    @Override
    public final void onProgramChanged(ProgramStatus programInfo) {
        NicoNicoEventListener listener = owner.eventListener;
        if (listener != null) {
            listener.niconicoDidUpdateProgramStatistics(new NicoNicoProgramStatistics(programInfo));
        }
    }

    @Override
    public final void onComment(String status) {
    }

    @Override
    public final void onTitleEntered(String title) {
    }

    @Override
    public final void onNotify(String shortDescription) {
    }

    @Override
    public final void onDescriptionEntered(String description) {
    }

    @Override
    public final void onCommunityChanged(String communityName) {
    }

    @Override
    public final void onOwnerChanged(String channelIcon) {
    }

    @Override
    public final void onTimeUpdated(final long position, final long duration) {
        NicoNicoEventListener listener = owner.eventListener;
        if (listener != null) {
            // Position becomes elapsedTime and duration becomes remainingTime, the same pairing
            // NicoNicoPublisher uses for its getters.
            listener.niconicoDidUpdateElapsedTime(position, duration);
        }
    }
}
