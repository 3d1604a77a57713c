/*
 * Handler-posted Runnable that passes a validation error code to the ValidationTask's listener, so
 * onError runs on the Handler's thread rather than the worker thread.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.network.ApiErrors;

final class ValidationErrorNotifier implements Runnable {

    final LiveSupportValidator.ValidationTask task;

    final ApiErrors.ApiErrorCode error;

    ValidationErrorNotifier(LiveSupportValidator.ValidationTask task, ApiErrors.ApiErrorCode error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public final void run() {
        task.listener.onError(error);
    }
}
