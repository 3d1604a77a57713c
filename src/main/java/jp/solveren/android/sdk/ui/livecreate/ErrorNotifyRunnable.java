/*
 * Runnable that carries an API error code from a LiveIdFetchTask and passes it to that task's
 * onError callback when run.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.network.ApiErrors;

final class ErrorNotifyRunnable implements Runnable {
    final LiveIdFetchTask task;
    final ApiErrors.ApiErrorCode error;

    ErrorNotifyRunnable(LiveIdFetchTask liveIdFetchTask, ApiErrors.ApiErrorCode error) {
        this.task = liveIdFetchTask;
        this.error = error;
    }

    @Override
    public final void run() {
        // The listener is read when this runs, not when it was posted.
        this.task.listener.onError(this.error);
    }
}
