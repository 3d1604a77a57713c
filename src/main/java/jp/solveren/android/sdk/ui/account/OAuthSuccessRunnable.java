/*
 * Holds an account link result for a ProfileSubmitTask and, when run, signals success to the
 * task's listener through an onSuccess call that takes no arguments.
 */
package jp.solveren.android.sdk.ui.account;

import jp.solveren.android.sdk.core.api.account.linkage.request.AccountLinkResult;

final class OAuthSuccessRunnable implements Runnable {
    final ProfileSubmitTask task;
    final AccountLinkResult result;

    OAuthSuccessRunnable(final ProfileSubmitTask task, final AccountLinkResult result) {
        this.task = task;
        this.result = result;
    }
    @Override
    public final void run() {
        task.listener.onSuccess();
    }
}
