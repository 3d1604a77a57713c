/*
 * Handles the result of the request that stops the broadcast. Success marks the session inactive,
 * and a LIVE_LIVE_ENDED error counts as success. Any other error moves the session to ERROR under
 * its lock, keeps it active and reports a localised stop error message.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.domain.errorcode.ErrorMessages;

final class StopCallback implements ChannelLoadTask.TaskListener {
    final StreamSession owner;
    StopCallback(StreamSession owner) {
        this.owner = owner;
    }
    @Override
    public final void onSuccess() {
        StreamSession.setActive(this.owner, false);
    }

    @Override
    public final void onError(ApiErrors.ApiErrorCode errorCode) {
        if(errorCode == ApiErrors.ApiErrorCode.LIVE_LIVE_ENDED) {
            this.onSuccess();
        } else {
            synchronized(this.owner) {
                StreamSession.setState(this.owner, StreamSession.State.ERROR);
                StreamSession.setActive(this.owner, true);
                this.owner.listener.onStopError(ErrorMessages.getErrorMessage(this.owner.context.getResources(), errorCode));
            }
        }
    }
}
