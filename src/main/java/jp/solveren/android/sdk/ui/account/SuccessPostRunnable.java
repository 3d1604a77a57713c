package jp.solveren.android.sdk.ui.account;

import jp.solveren.android.sdk.api.data.account.ViewTransition;

/**
 * Delivers the fetched user info to the task's listener on the handler thread.
 */
final class SuccessPostRunnable implements Runnable {
  final AccountCreateTask owner;
  final ViewTransition result;
  /**
   * This keeps the task rather than its listener, so a listener replaced before run() still
   * receives the result.
   */
  SuccessPostRunnable(AccountCreateTask accountCreateTask,
      ViewTransition userInfo) {
    owner = accountCreateTask;
    result = userInfo;
  }
  @Override
  public final void run() {
    // The listener is read again at run time; it was checked only when the runnable was posted.
    owner.listener.onSuccess(result);
  }
}
