/*
 * Creates an account on a background thread. It first requests OAuth credentials, then sends the
 * email and nickname with them, and posts either the result or an error code through the given
 * Handler. validate is a separate static check that throws ValidationException carrying the first
 * failing code. Nothing is delivered while the listener is null, because the background step
 * checks it when it finishes.
 */
package jp.solveren.android.sdk.ui.account;

import android.os.AsyncTask;
import android.os.Handler;

import java.util.regex.Pattern;

import jp.solveren.android.sdk.core.api.account.AccountCreateResult;
import jp.solveren.android.sdk.core.api.account.AccountCreator;
import jp.solveren.android.sdk.core.api.account.HttpAccountCreator;
import jp.solveren.android.sdk.core.api.account.credential.CredentialsRequester;
import jp.solveren.android.sdk.core.api.account.credential.HttpCredentialsRequester;
import jp.solveren.android.sdk.core.api.account.credential.OAuthCredentials;
import jp.solveren.android.sdk.core.api.account.error.AccountRequestException;
import jp.solveren.android.sdk.api.error.BadRequestException;
import jp.solveren.android.sdk.internal.api.exception.http.ConflictException;
import jp.solveren.android.sdk.internal.api.exception.http.ForbiddenException;
import jp.solveren.android.sdk.internal.api.exception.http.NotFoundException;
import jp.solveren.android.sdk.internal.core.exception.general.ServiceUnavailableException;
import jp.solveren.android.sdk.internal.api.exception.http.UnauthorizedException;
import jp.solveren.android.sdk.core.api.exception.request.ConnectionException;
import jp.solveren.android.sdk.core.api.exception.request.ResponseFormatException;
import jp.solveren.android.sdk.internal.api.exception.http.ServerErrorException;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.ApiException;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.ServiceProvider;

public final class BasicInfoSubmitTask extends AsyncTask<Void, Void, Void> {

    private final ServiceProvider account;
    private final Handler handler;
    private final String email;
    private final String nickname;
    /**
     * Package-private and not final; while it is null, both the success path and the error path
     * skip posting.
     */
    Listener listener;

    private static final Pattern EMAIL_PATTERN = Pattern.compile("^\\S+@\\S+\\.\\S+$");

    public interface Listener {

        void onSuccess(final AccountCreateResult result);

        void onError(final ApiErrors.ApiErrorCode errorCode);
    }

    public BasicInfoSubmitTask(final ServiceProvider account, final Handler handler,
                              final String email, final String nickname) {
        this.account = account;
        this.handler = handler;
        this.email = email;
        this.nickname = nickname;
    }

    @Override
    protected final Void doInBackground(final Void... params) {
        // Always returns null; every outcome goes through the listener instead.
        return createAccount();
    }

    private Void createAccount() {
        HttpClientFactory clientFactory = new HttpClientFactory();
        // Both requesters share one HttpClientFactory and the same ServiceProvider. The
        // credentials request must finish first, because its result is an argument to create.
        CredentialsRequester oauthCredentialsRequester =
                new HttpCredentialsRequester(clientFactory, account);
        AccountCreator accountCreator = new HttpAccountCreator(clientFactory, account);
        try {
            OAuthCredentials oauthCredentials =
                    oauthCredentialsRequester.request();
            AccountCreateResult result = accountCreator.create(email, nickname, oauthCredentials);
            if (listener != null) {
                // Posting to handler makes the success runnable run on that Handler's thread, not
                // on the background thread.
                handler.post(new CreateSuccessRunnable(this, result));
            }
        } catch (BadRequestException exception) {
            // Every catch forwards the exception's own error code unchanged. An unchecked
            // exception outside these types is not caught here and escapes doInBackground.
            notifyError(exception.getErrorCode());
        } catch (ForbiddenException exception) {
            notifyError(exception.getErrorCode());
        } catch (NotFoundException exception) {
            notifyError(exception.getErrorCode());
        } catch (UnauthorizedException exception) {
            notifyError(exception.getErrorCode());
        } catch (ConflictException exception) {
            notifyError(exception.getErrorCode());
        } catch (ConnectionException exception) {
            notifyError(exception.getErrorCode());
        } catch (ServiceUnavailableException exception) {
            notifyError(exception.getErrorCode());
        } catch (ServerErrorException exception) {
            notifyError(exception.getErrorCode());
        } catch (ResponseFormatException exception) {
            notifyError(exception.getErrorCode());
        } catch (ApiException exception) {
            notifyError(exception.getErrorCode());
        } catch (AccountRequestException exception) {
            notifyError(exception.getErrorCode());
        }
        return null;
    }

    public static void validate(final String email, final String nickname)
            throws ValidationException {
        // Stays null when both checks pass, so nothing is thrown.
        ApiErrors.ApiErrorCode errorCode = null;
        // The email is checked first, and the nickname only when the email passes, so at most one
        // code is reported. A null email fails with a NullPointerException at length().
        if (email.length() <= 0 || !EMAIL_PATTERN.matcher(email).find()) {
            errorCode = ApiErrors.ApiErrorCode.ACCOUNT_BASIC_INFORMATION_INVALID_EMAIL;
        } else if (nickname.length() < 2 || nickname.length() > 16) {
            errorCode = ApiErrors.ApiErrorCode.ACCOUNT_BASIC_INFORMATION_INVALID_NICKNAME;
        }
        if (errorCode != null) {
            throw new ValidationException(errorCode);
        }
    }

    private void notifyError(final ApiErrors.ApiErrorCode errorCode) {
        // When no listener is set, the error is dropped without any report.
        if (listener != null) {
            handler.post(new CreateErrorRunnable(this, errorCode));
        }
    }

    public final void setListener(final Listener callback) {
        this.listener = callback;
    }

    /**
     * Carries whichever code validate chose instead of a fixed one.
     */
    public static final class ValidationException extends ApiErrors {

        private ApiErrors.ApiErrorCode errorCode;

        public ValidationException(final ApiErrors.ApiErrorCode errorCode) {
            this.errorCode = errorCode;
        }

        @Override
        public final ApiErrors.ApiErrorCode getErrorCode() {
            return errorCode;
        }
    }
}
