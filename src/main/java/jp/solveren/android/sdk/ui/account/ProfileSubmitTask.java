/*
 * Submits an account profile for linking on an AsyncTask background thread and reports the outcome
 * through the given Handler. doInBackground runs linkAccount. That method builds an
 * HttpAccountLinker from a new HttpClientFactory and the service provider, then calls link with
 * the profile and the account name. A non-null result is posted in an OAuthSuccessRunnable. An
 * error code from any of the four caught exception types is posted in an OAuthErrorRunnable.
 */
package jp.solveren.android.sdk.ui.account;

import android.os.AsyncTask;
import android.os.Handler;

import jp.solveren.android.sdk.core.api.account.error.AccountRequestException;
import jp.solveren.android.sdk.core.model.account.profile.AccountProfile;
import jp.solveren.android.sdk.core.api.account.linkage.request.AccountLinkResult;
import jp.solveren.android.sdk.core.api.account.linkage.request.AccountLinker;
import jp.solveren.android.sdk.core.api.account.linkage.request.HttpAccountLinker;
import jp.solveren.android.sdk.core.api.exception.request.ResponseFormatException;
import jp.solveren.android.sdk.internal.api.exception.http.ServerErrorException;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.ApiException;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.ServiceProvider;

public final class ProfileSubmitTask extends AsyncTask<Void, Void, Void> {

    /**
     * Service provider handed to the HttpAccountLinker for the link request.
     */
    private final ServiceProvider account;
    private final Handler handler;
    private final String accountName;
    private final AccountProfile linkageInfo;
    /**
     * Package-visible and null until setListener is called; notifyError reads it on the background
     * thread at the moment of failure.
     */
    Listener listener;

    public interface Listener {

        void onSuccess();

        void onError(final ApiErrors.ApiErrorCode errorCode);
    }

    public ProfileSubmitTask(final ServiceProvider account, final Handler handler,
                         final String accountName, final AccountProfile linkageInfo) {
        this.account = account;
        this.handler = handler;
        this.accountName = accountName;
        this.linkageInfo = linkageInfo;
    }

    @Override
    protected final Void doInBackground(final Void... params) {
        return linkAccount();
    }

    /**
     * Always returns null, so the outcome reaches the caller only through posts to the handler.
     * Exceptions other than the four caught types are not handled here and leave doInBackground.
     */
    private Void linkAccount() {
        HttpClientFactory clientFactory = new HttpClientFactory();
        AccountLinker accountLinker = new HttpAccountLinker(clientFactory, account);
        try {
            AccountLinkResult result = accountLinker.link(linkageInfo, accountName);
            // A null link result posts nothing, so neither onSuccess nor onError is called
            // in that case.
            if (result != null) {
                handler.post(new OAuthSuccessRunnable(this, result));
            }
        } catch (ApiException exception) {
            notifyError(exception.getErrorCode());
        } catch (AccountRequestException exception) {
            notifyError(exception.getErrorCode());
        } catch (ResponseFormatException exception) {
            notifyError(exception.getErrorCode());
        } catch (ServerErrorException exception) {
            notifyError(exception.getErrorCode());
        }
        return null;
    }

    /**
     * Posts only when a listener is set, so with no listener an error is dropped rather than
     * queued for later.
     */
    private void notifyError(final ApiErrors.ApiErrorCode errorCode) {
        if (listener != null) {
            handler.post(new OAuthErrorRunnable(this, errorCode));
        }
    }

    public final void setListener(final Listener callback) {
        this.listener = callback;
    }
}
