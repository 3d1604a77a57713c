/*
 * Loads login credentials and identity in the background and publishes them. doInBackground runs
 * the Task-style execute with the stored Executor. That method builds a LoginRequestImpl, combines
 * its credentials and identity into a UserInfo, stores it on the clock, and posts success to the
 * handler. Results reach the Listener only through Runnables posted to the given handler, and
 * nothing is posted while no listener is set. On a RequestException the task resubmits itself to
 * the executor before any error is reported.
 */
package jp.solveren.android.sdk.ui.account;

import android.os.AsyncTask;
import android.os.Handler;

import jp.solveren.android.sdk.domain.executor.Executor;
import jp.solveren.android.sdk.domain.executor.Task;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.core.api.common.exception.RequestException;
import jp.solveren.android.sdk.service.api.login.LoginCredentials;
import jp.solveren.android.sdk.service.api.login.LoginIdentity;
import jp.solveren.android.sdk.service.api.login.LoginRequest;
import jp.solveren.android.sdk.service.api.login.LoginRequestImpl;
import jp.solveren.android.sdk.service.api.user.UserInfo;
import jp.solveren.android.sdk.api.data.account.ViewTransition;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.ApiErrors.ApiErrorCode;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.ServiceProvider;

public class AccountCreateTask extends AsyncTask<Void, Void, Void>
    implements Task {
  private static final String TAG = AccountCreateTask.class
      .getSimpleName();
  private final Executor executor;
  private final ServiceProvider serviceProvider;
  private final Handler handler;
  /**
   * Package-private so the posted Runnables can read it when they run. A listener set after the
   * request has finished receives nothing, because the null check happens when posting.
   */
  Listener listener;

  public AccountCreateTask(final ServiceProvider serviceProvider,
      final Handler handler, final Executor executor) {
    this.serviceProvider = serviceProvider;
    this.handler = handler;
    this.executor = executor;
  }

  /**
   * 非同期処理の開始のために、AsyncTask.doInBackgroundから呼ばれます。
   * 
   * @return なし
   */
  private Void executeRequest() {
    // Passing an Executor selects the Task overload with no extra arguments rather than
    // AsyncTask.execute, so the request runs on the AsyncTask worker thread.
    execute(executor);

    return null;
  }

  private void notifyError(final ApiErrorCode errorCode) {
    if (listener != null) {
      // Posting moves the error callback onto the handler's thread; like the success path, the
      // listener is never called from the worker thread.
      handler.post(new ResultPostRunnable(this,
          errorCode));
    }
  }

  @Override
  public final void execute(final Executor executor,
      final Object... arguments) {
    try {
      final HttpClientFactory httpClientFactory = new HttpClientFactory();
      final LoginRequest loginRequest =
          new LoginRequestImpl(httpClientFactory, serviceProvider);

      final LoginCredentials loginCredentials =
          loginRequest.getCredentials();
      final LoginIdentity loginIdentity =
          loginRequest.getIdentity();

      final UserInfo userInfo = new UserInfo(
          loginCredentials.getNickname(),
          loginCredentials.getPlan(),
          loginCredentials.getUserId(),
          loginCredentials.getSessionToken(),
          loginIdentity.getIdentifier().toString());

      // The clock is updated before success is posted, so code reacting to onSuccess can already
      // read the new user info from the clock.
      serviceProvider.getClock().setUserInfo(userInfo);

      if (listener != null) {
        handler.post(new SuccessPostRunnable(this,
            userInfo));
      }
    } catch (RequestException e) {
      Logger.e(TAG, e.getMessage(), e);

      // After a RequestException is logged, the task hands itself to the executor again. An error
      // is reported only if that resubmission throws ApiErrors, and it carries the
      // RequestException's code rather than the code of the resubmission error.
      try {
        executor.execute(this);
      } catch (ApiErrors apiErrors) {
        Logger.e(TAG, apiErrors.getMessage(), apiErrors);
        notifyError(e.getErrorCode());
      }
    } catch (ApiErrors e) {
      // ApiErrors thrown by the request itself are logged and reported with their own code.
      Logger.e(TAG, e.getMessage(), e);
      notifyError(e.getErrorCode());
    }
  }

  public final void setListener(final Listener listener) {
    this.listener = listener;
  }

  @Override
  protected Void doInBackground(final Void... arguments) {
    // Returns null from executeRequest; all results go through the handler, so nothing is
    // delivered via onPostExecute.
    return executeRequest();
  }

  /**
   * niconico SDKの認証アカウント作成処理のリスナーインターフェースです。
   */
  public static interface Listener {

    /**
     * ユーザーに紐づくアカウント情報の取得が完了したときに呼ばれます。
     * 
     * @param userInfo ユーザーに紐づくアカウント情報
     * @return なし
     */
    public void onSuccess(final ViewTransition userInfo);

    /**
     * エラーが発生したときに呼ばれます。
     * 
     * @param errorCode エラーコード
     * @return なし
     */
    public void onError(final ApiErrorCode errorCode);
  }
}
