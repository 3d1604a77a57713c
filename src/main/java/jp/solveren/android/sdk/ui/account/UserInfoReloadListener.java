package jp.solveren.android.sdk.ui.account;

import android.view.View;

import jp.solveren.android.sdk.async.SendTask;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.domain.executor.OneShotExecutor;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogs;

/**
 * Starts the user info reload once the SendTask succeeds. Loading errors from SendTask and from the
 * inner task both hide the loading view first, then show an error dialog.
 */
final class UserInfoReloadListener implements SendTask.Listener {

    /**
     * This supplies the sdk context, handler and loading view that both callbacks use.
     */
    final LogoutView dialog;

    UserInfoReloadListener(final LogoutView dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess() {
        // Each success builds a new task and OneShotExecutor. The outcome is reported through
        // InnerTaskListener, not through this callback.
        AccountCreateTask task = new AccountCreateTask(dialog.sdkContext, dialog.handler, new OneShotExecutor<>(dialog.sdkContext));
        task.setListener(new InnerTaskListener(this));
        // AsyncTask requires execute() to be called on the main thread, so this callback must
        // arrive there.
        task.execute();
    }

    @Override
    public final void onError(final ApiErrors.ApiErrorCode errorCode) {
        // The loading view is hidden before the dialog is built, so it never stays over the error.
        dialog.loadingView.setVisibility(View.GONE);
        ErrorDialogs.showErrorDialog(dialog.getContext(), dialog.sdkContext, errorCode, null).show();
    }
}
