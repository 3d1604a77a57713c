/*
 * Runnable that passes an API error code from a ProgramJoinTask to that task's onError callback
 * when the handler runs it.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.network.ApiErrors;

final class JoinErrorRunnable implements Runnable {
    final ProgramJoinTask task;
    final ApiErrors.ApiErrorCode error;

    JoinErrorRunnable(ProgramJoinTask programJoinTask, ApiErrors.ApiErrorCode error) {
        this.task = programJoinTask;
        this.error = error;
    }

    @Override
    public final void run() {
        this.task.listener.onError(this.error);
    }
}
