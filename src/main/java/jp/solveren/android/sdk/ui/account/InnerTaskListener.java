package jp.solveren.android.sdk.ui.account;

import android.view.View;

import jp.solveren.android.sdk.api.data.account.ViewTransition;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogs;

/**
 * Receives the AccountCreateTask outcome and updates the LogoutView held by the parent callback.
 */
final class InnerTaskListener implements AccountCreateTask.Listener {

    final UserInfoReloadListener parent;

    InnerTaskListener(final UserInfoReloadListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(final ViewTransition state) {
        // The refresh notice is shown before the account info is updated. The loading view is hidden
        // only after both steps have run.
        parent.dialog.showRefreshNotice();
        parent.dialog.showAccountInfo(state);
        parent.dialog.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onError(final ApiErrors.ApiErrorCode errorCode) {
        // The loading view is hidden before the error dialog is shown, so it is never left visible
        // behind the dialog.
        parent.dialog.loadingView.setVisibility(View.GONE);
        ErrorDialogs.showErrorDialog(parent.dialog.activity, parent.dialog.sdkContext, errorCode, null).show();
    }
}
