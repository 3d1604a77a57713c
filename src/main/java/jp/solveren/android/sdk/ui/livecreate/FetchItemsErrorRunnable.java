/*
 * Runnable that passes an API error code from a ProgramFetchTask to the task listener's
 * onItemsError when run. The task posts it from the handler after the summary list fetch fails.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.network.ApiErrors;

final class FetchItemsErrorRunnable implements Runnable {
    final ProgramFetchTask task;
    final ApiErrors.ApiErrorCode error;

    FetchItemsErrorRunnable(ProgramFetchTask programFetchTask, ApiErrors.ApiErrorCode error) {
        this.task = programFetchTask;
        this.error = error;
    }

    /**
     * Reports a failure to fetch the summaries.
     */
    @Override
    public final void run() {
        this.task.listener.onItemsError(this.error);
    }
}
