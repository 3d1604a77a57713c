/*
 * Carries an error code to the handler's thread and delivers it to the AccountCreateTask
 * listener's onError.
 */
package jp.solveren.android.sdk.ui.account;

import jp.solveren.android.sdk.network.ApiErrors.ApiErrorCode;

final class ResultPostRunnable implements Runnable {
  final AccountCreateTask owner;
  final ApiErrorCode result;
  ResultPostRunnable(AccountCreateTask accountCreateTask,
      ApiErrorCode errorCode) {
    owner = accountCreateTask;
    result = errorCode;
   }
  @Override
  public final void run() {
    // The listener field is read again when this runs; notifyError checked it for null only when
    // posting.
    owner.listener.onError(result);
  }
}
