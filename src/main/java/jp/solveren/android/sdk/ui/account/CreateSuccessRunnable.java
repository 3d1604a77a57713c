/*
 * Holds an account creation result for a BasicInfoSubmitTask and, when run, passes it to the
 * task's onSuccess listener, which is looked up at run time rather than stored.
 */
package jp.solveren.android.sdk.ui.account;

import jp.solveren.android.sdk.core.api.account.AccountCreateResult;

final class CreateSuccessRunnable implements Runnable{

    final BasicInfoSubmitTask task;
    final AccountCreateResult result;

    CreateSuccessRunnable(final BasicInfoSubmitTask task, final AccountCreateResult result) {
        this.task = task;
        this.result = result;
    }
    @Override
    public final void run() {
        task.listener.onSuccess(result);
    }
}
