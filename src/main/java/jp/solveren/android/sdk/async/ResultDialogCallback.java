/*
 * Decides the outcome of the login dialog once it is dismissed, by reading the login state again
 * rather than relying on anything the dialog returned.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.ui.SdkDialogFragment;

final class ResultDialogCallback implements SdkDialogFragment.DismissListener {
    final ShowResultDialogRunnable runnable;

    ResultDialogCallback(ShowResultDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onDismissed() {
        // A null callback means nothing is reported. Otherwise success carries the current view
        // transition, and an account still logged out gives failure.
        if (this.runnable.callback != null) {
            if (this.runnable.controller.sdkContext.getClock().getAccount().isLoggedIn()) {
                this.runnable.callback.onSuccess(this.runnable.controller.sdkContext.getClock().getViewTransition());
            } else {
                this.runnable.callback.onFailure();
            }
        }
    }
}
