/*
 * Handles the program info fetch for a stream session: a loaded result is stored and passed to the
 * channel updater, and then either outcome tries to begin stopping.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.core.api.live.ChannelInfo;

final class StreamCallback implements ProgramInfoTask.TaskListener {
    final StreamSession owner;
    StreamCallback(StreamSession owner) {
        this.owner = owner;
    }
    private void scheduleStop() {
        synchronized(owner) {
            // Nothing changes when the session is already STOP_PENDING or STOPPED, or pendingCount
            // is above zero; setActive(false) runs after the lock is released.
            if(owner.state == StreamSession.State.STOP_PENDING || owner.state == StreamSession.State.STOPPED || owner.pendingCount() > 0L) {
                return;
            }

            StreamSession.setState(owner, StreamSession.State.STOP_PENDING);
        }

        StreamSession.setActive(owner, false);
    }
    @Override
    public final void onFailed() {
        scheduleStop();
    }

    @Override
    public final void onProgramLoaded(ChannelInfo p) {
        owner.channelInfo = p;
        owner.channelUpdater.setSource(p);
        scheduleStop();
    }
}
