/*
 * Runnable that hands an API error code from a ProgramFetchTask to that task listener's onError
 * when the handler it was posted to runs it.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.network.ApiErrors;

final class FetchErrorRunnable implements Runnable {
    final ProgramFetchTask task;
    final ApiErrors.ApiErrorCode error;

    FetchErrorRunnable(ProgramFetchTask programFetchTask, ApiErrors.ApiErrorCode error) {
        this.task = programFetchTask;
        this.error = error;
    }

    @Override
    public final void run() {
        this.task.listener.onError(this.error);
    }
}
