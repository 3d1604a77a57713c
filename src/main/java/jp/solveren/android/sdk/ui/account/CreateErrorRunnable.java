/*
 * Holds an API error code for a BasicInfoSubmitTask and, when run, passes it to that task's
 * listener, which is read at run time rather than at construction.
 */
package jp.solveren.android.sdk.ui.account;

import jp.solveren.android.sdk.network.ApiErrors;

final class CreateErrorRunnable implements Runnable {

    final BasicInfoSubmitTask task;
    final ApiErrors.ApiErrorCode error;

    CreateErrorRunnable(final BasicInfoSubmitTask task, final ApiErrors.ApiErrorCode error) {
        this.task = task;
        this.error = error;
    }
    @Override
    public final void run() {
        task.listener.onError(error);
    }
}
