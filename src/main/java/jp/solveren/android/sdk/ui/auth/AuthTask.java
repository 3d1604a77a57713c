package jp.solveren.android.sdk.ui.auth;

import android.os.AsyncTask;
import android.os.Handler;

import jp.solveren.android.sdk.domain.executor.OneShotExecutor;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.oauth.OAuthTokenClient;
import jp.solveren.android.sdk.ui.account.AccountCreateTask;

/**
 * Exchanges an authorization code for an access token on a background thread, stores the token in
 * the session, then loads the token's user onto the clock (AccountCreateTask). The result is posted
 * through the handler.
 */
public final class AuthTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = AuthTask.class.getSimpleName();
    private final ServiceProvider sdkContext;
    private final Handler handler;
    private final String code;
    private final OneShotExecutor<?> executor;
    /**
     * This is package-private so AuthResultRunnable and UserLoadListener can read it on the
     * handler thread.
     */
    Callback callback;

    public interface Callback {

        void onSuccess();

        void onError(ApiErrors.ApiErrorCode errorCode);
    }

    /**
     * The executor is not used for the exchange: it refreshes the session's token before it runs a
     * task, and before the exchange there is no token to refresh. The user load hands itself to it
     * when the new token is refused.
     */
    public AuthTask(ServiceProvider sdkContext, Handler handler, String code, OneShotExecutor<?> executor) {
        this.sdkContext = sdkContext;
        this.handler = handler;
        this.code = code;
        this.executor = executor;
    }

    public void setListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // The new token is stored before the user load starts, since that load fetches the
            // token's user.
            sdkContext.getClock().getSession().setAccessToken(
                    new OAuthTokenClient(new HttpClientFactory(), sdkContext).exchangeCodeForToken(code));
            // The user load posts the result: success once the user is on the clock.
            AccountCreateTask userTask = new AccountCreateTask(sdkContext, handler, executor);
            // Without a callback the user load still runs, but its result goes nowhere.
            if (callback != null) {
                userTask.setListener(new UserLoadListener(this));
            }
            // The executor also goes in as the task's parameter.
            userTask.execute(executor);
        } catch (ApiErrors e) {
            Logger.e(TAG, e.getMessage(), e);
            if (callback != null) {
                // Only exchange errors are posted from here. Errors from the user load arrive
                // through UserLoadListener.
                handler.post(new AuthResultRunnable(this, e.getErrorCode()));
            }
        }
        return null;
    }
}
