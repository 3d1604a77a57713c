/*
 * Relays every stream session callback to the publish controller by wrapping it in a small
 * runnable and posting it to the controller's handler. The controller's state and its event
 * listener are therefore touched only on that handler's thread, in the order the events arrived.
 * The listener keeps no state beyond its owner and does no work inline. Connection errors and stop
 * errors both become NotifyFailureRunnable, so they reach the same handling path.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.domain.program.ProgramStatus;

final class ChannelListener implements StreamSession.StreamListener {
    final PublishController owner;
    ChannelListener(PublishController owner) {
        this.owner = owner;
    }

    @Override
    public final void onOnAir() {
        owner.handler.post(new OnAirRunnable(this));
    }

    @Override
    public final void onConnected() {
        owner.handler.post(new ConnectedRunnable(this));
    }

    @Override
    public final void onStopped(boolean success) {
        owner.handler.post(new StoppedRunnable(this, success));
    }

    @Override
    public final void onDisconnected() {
        owner.handler.post(new DisconnectedRunnable(this));
    }

    @Override
    public final void onReconnecting() {
        owner.handler.post(new ReconnectRunnable(this));
    }

    @Override
    public final void onCommentReceived(Comment comment) {
        owner.handler.post(new CommentRunnable(this, comment));
    }

    @Override
    public final void onProgramStarted(ProgramStatus status) {
        owner.handler.post(new StatusRunnable(this, status));
    }

    @Override
    public final void onProgramChanged(ProgramStatus status) {
        owner.handler.post(new StatusRunnable2(this, status));
    }

    @Override
    public final void onProgramEnded(ProgramStatus status) {
        owner.handler.post(new StatusRunnable3(this, status));
    }

    @Override
    public final void onConnectionError(String message) {
        owner.handler.post(new NotifyFailureRunnable(this, message));
    }

    @Override
    public final void onStopError(String message) {
        owner.handler.post(new NotifyFailureRunnable(this, message));
    }

    @Override
    public final void onCommunityChanged(String community) {
        owner.handler.post(new CommunityRunnable(this, community));
    }

    /**
     * The parameter shadows the field named owner, so the controller has to be reached through
     * this.owner here; the string itself goes to OwnerRunnable.
     */
    @Override
    public final void onOwnerChanged(String owner) {
        this.owner.handler.post(new OwnerRunnable(this, owner));
    }

    @Override
    public final void onTimeUpdated(long current, long total) {
        // current and total are passed through unchanged as ProgressRunnable's first and second
        // values.
        this.owner.handler.post(new ProgressRunnable(this, current, total));
    }

    @Override
    public final void onTipReceived(String tip) {
        owner.handler.post(new NotifyDispatchRunnable(this, tip));
    }

    @Override
    public final void onError(ApiErrors.ApiErrorCode errorCode, String message, boolean alreadyStopped) {
        // The flag saying whether the session was already stopped travels with the code and the
        // message.
        this.owner.handler.post(new ErrorRunnable(this, alreadyStopped, errorCode, message));
    }
}
