package jp.solveren.android.sdk.ui.auth;

import android.os.AsyncTask;
import android.os.Handler;

import jp.solveren.android.sdk.domain.executor.OneShotExecutor;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.oauth.OAuthTokenClient;

/**
 * Exchanges an authorization code for an access token on a background thread and stores the token
 * in the session. The result is posted through the handler.
 */
public final class AuthTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = AuthTask.class.getSimpleName();
    private final ServiceProvider sdkContext;
    private final Handler handler;
    private final String code;
    Callback callback;

    public interface Callback {

        void onSuccess();

        void onError(ApiErrors.ApiErrorCode errorCode);
    }

    /**
     * The executor is not used for the exchange: it refreshes the session's token before it runs a
     * task, and before the exchange there is no token to refresh.
     */
    public AuthTask(ServiceProvider sdkContext, Handler handler, String code, OneShotExecutor<?> executor) {
        this.sdkContext = sdkContext;
        this.handler = handler;
        this.code = code;
    }

    public void setListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            sdkContext.getClock().getSession().setAccessToken(
                    new OAuthTokenClient(new HttpClientFactory(), sdkContext).exchangeCodeForToken(code));
            if (callback != null) {
                handler.post(new AuthResultRunnable(this, null));
            }
        } catch (ApiErrors e) {
            Logger.e(TAG, e.getMessage(), e);
            if (callback != null) {
                handler.post(new AuthResultRunnable(this, e.getErrorCode()));
            }
        }
        return null;
    }
}
