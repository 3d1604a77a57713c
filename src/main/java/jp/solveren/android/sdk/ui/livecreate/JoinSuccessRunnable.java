/*
 * Runnable that tells a ProgramJoinTask's listener the join succeeded, by calling onJoined when
 * run.
 */
package jp.solveren.android.sdk.ui.livecreate;

final class JoinSuccessRunnable implements Runnable {
    final ProgramJoinTask task;

    JoinSuccessRunnable(ProgramJoinTask programJoinTask) {
        this.task = programJoinTask;
    }

    @Override
    public final void run() {
        this.task.listener.onJoined();
    }
}
