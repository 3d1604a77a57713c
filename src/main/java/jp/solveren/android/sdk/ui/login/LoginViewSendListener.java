/*
 * Handles the result of the LOGIN_VIEW SendTask and hides the owner's loading view on either
 * outcome. isClickAllowed needs that view gone before any click is accepted.
 */
package jp.solveren.android.sdk.ui.login;

import jp.solveren.android.sdk.async.SendTask;
import jp.solveren.android.sdk.network.ApiErrors;

/**
 * Ends the LOGIN_VIEW request sent when the form is first shown.
 */
final class LoginViewSendListener implements SendTask.Listener {
    final SdkLoginView owner;

    LoginViewSendListener(SdkLoginView owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        owner.hideLoading();
    }

    @Override
    public final void onError(ApiErrors.ApiErrorCode error) {
        owner.hideLoading();
        if (owner.errorListener != null) {
            // Failures reach the owner's ErrorListener only if one is set.
            owner.errorListener.onInitializeError(error);
        }
    }
}
