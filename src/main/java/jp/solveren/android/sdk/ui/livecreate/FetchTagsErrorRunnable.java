/*
 * Runnable that passes an API error code from a ProgramFetchTask to the task listener's
 * onTagsError when run. The task posts it from the handler after the ticket list fetch fails.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.network.ApiErrors;

final class FetchTagsErrorRunnable implements Runnable {
    final ProgramFetchTask task;
    final ApiErrors.ApiErrorCode error;

    FetchTagsErrorRunnable(ProgramFetchTask programFetchTask, ApiErrors.ApiErrorCode error) {
        this.task = programFetchTask;
        this.error = error;
    }

    /**
     * Reports a failure to fetch the tickets.
     */
    @Override
    public final void run() {
        this.task.listener.onTagsError(this.error);
    }
}
