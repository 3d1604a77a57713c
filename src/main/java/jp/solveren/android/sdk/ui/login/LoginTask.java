/*
 * Runs LoginClient.login off the main thread with the credentials given at construction. The
 * result goes to the handler as a LoginResultRunnable, carrying the session key on success or the
 * ApiErrorCode on failure. The static validate is separate from the request: doInBackground does
 * not call it, so callers check the fields first.
 */
package jp.solveren.android.sdk.ui.login;

import android.os.AsyncTask;
import android.os.Handler;

import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.login.LoginClient;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * Logs in with a mail address (or phone number) and password on a background thread. The session
 * key of the login is handed on as the token the OAuth page is opened with. Results are posted
 * through the handler.
 */
public final class LoginTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = LoginTask.class.getSimpleName();
    private final ServiceProvider sdkContext;
    private final Handler handler;
    private final String email;
    private final String password;
    /**
     * Read twice: once in doInBackground to decide whether to post at all, and again by
     * LoginResultRunnable when it runs, so set it before execute.
     */
    Callback callback;

    public interface Callback {

        void onSuccess(String authenticationToken);

        void onError(ApiErrors.ApiErrorCode errorCode);
    }

    public LoginTask(ServiceProvider sdkContext, Handler handler, String email, String password) {
        this.sdkContext = sdkContext;
        this.handler = handler;
        this.email = email;
        this.password = password;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Both fields must be filled in.
     */
    public static void validate(String email, String password) throws ValidationException {
        // Only null or empty fails; a password made of spaces passes.
        if (email == null || email.length() <= 0 || password == null || password.length() <= 0) {
            throw new ValidationException(ApiErrors.ApiErrorCode.LOGIN_EMPTY_EMAIL_OR_PASSWORD);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // A fresh HttpClientFactory is made for each attempt, and only the session key of the
            // response is kept.
            String sessionKey = new LoginClient(new HttpClientFactory(), sdkContext).login(email, password).getSessionKey();
            // With no callback at this point, the result is dropped.
            if (callback != null) {
                handler.post(new LoginResultRunnable(this, sessionKey, null));
            }
        } catch (ApiErrors e) {
            Logger.e(TAG, e.getMessage(), e);
            if (callback != null) {
                handler.post(new LoginResultRunnable(this, null, e.getErrorCode()));
            }
        }
        return null;
    }

    public static final class ValidationException extends ApiErrors {

        private final ApiErrors.ApiErrorCode errorCode;

        public ValidationException(ApiErrors.ApiErrorCode errorCode) {
            this.errorCode = errorCode;
        }

        @Override
        public ApiErrors.ApiErrorCode getErrorCode() {
            return errorCode;
        }
    }
}
