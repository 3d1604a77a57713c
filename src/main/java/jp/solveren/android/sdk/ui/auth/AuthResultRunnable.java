package jp.solveren.android.sdk.ui.auth;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * Delivers the code exchange result on the handler's thread; a null error means success.
 */
final class AuthResultRunnable implements Runnable {
    /**
     * The callback is read from the task when this runs, not when it was posted.
     */
    final AuthTask task;
    final ApiErrors.ApiErrorCode error;

    AuthResultRunnable(AuthTask task, ApiErrors.ApiErrorCode error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public final void run() {
        if (error != null) {
            task.callback.onError(error);
        } else {
            task.callback.onSuccess();
        }
    }
}
