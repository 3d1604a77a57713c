package jp.solveren.android.sdk.ui.login;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * Delivers the login result on the handler's thread: the token, or the error code when there is
 * one.
 */
final class LoginResultRunnable implements Runnable {
    final LoginTask task;
    final String token;
    final ApiErrors.ApiErrorCode error;

    LoginResultRunnable(LoginTask task, String token, ApiErrors.ApiErrorCode error) {
        this.task = task;
        this.token = token;
        this.error = error;
    }

    @Override
    public final void run() {
        // An error code wins over a token. LoginTask passes a null token with every error.
        if (error != null) {
            // The callback is read when this runs on the handler thread, not when the runnable is
            // posted.
            task.callback.onError(error);
        } else {
            task.callback.onSuccess(token);
        }
    }
}
