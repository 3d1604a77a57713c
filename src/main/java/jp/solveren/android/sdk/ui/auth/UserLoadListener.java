package jp.solveren.android.sdk.ui.auth;

import jp.solveren.android.sdk.api.data.account.ViewTransition;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.ui.account.AccountCreateTask;

/**
 * Ends the authentication with the user load: the user is already on the clock when success
 * arrives, so only the outcome is passed on. Runs on the handler's thread.
 */
final class UserLoadListener implements AccountCreateTask.Listener {
    final AuthTask task;

    UserLoadListener(AuthTask task) {
        this.task = task;
    }

    @Override
    public final void onSuccess(ViewTransition userInfo) {
        // The callback is not checked here, because AuthTask attaches this listener only when a
        // callback was set.
        task.callback.onSuccess();
    }

    @Override
    public final void onError(ApiErrors.ApiErrorCode errorCode) {
        task.callback.onError(errorCode);
    }
}
