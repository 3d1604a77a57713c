/*
 * Delivers a SendTask failure on the handler's thread, passing the stored error code to the
 * listener the task holds at run time.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.network.ApiErrors;

final class ErrorNotifier implements Runnable {
    final SendTask owner;
    final ApiErrors.ApiErrorCode errorType;
    ErrorNotifier(SendTask owner, ApiErrors.ApiErrorCode errorType) {
        this.owner = owner;
        this.errorType = errorType;
    }
    @Override
    public final void run() {
        this.owner.listener.onError(this.errorType);
    }
}
