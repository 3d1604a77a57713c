/*
 * Holds an API error code for a ProfileSubmitTask and, when run, hands it to the task's listener,
 * which is read at run time rather than at construction.
 */
package jp.solveren.android.sdk.ui.account;

import jp.solveren.android.sdk.network.ApiErrors;

final class OAuthErrorRunnable implements Runnable {
    final ProfileSubmitTask task;
    final ApiErrors.ApiErrorCode error;

    OAuthErrorRunnable(final ProfileSubmitTask task, final ApiErrors.ApiErrorCode error) {
        this.task = task;
        this.error = error;
    }
    @Override
    public final void run() {

        task.listener.onError(error);
    }
}
