/*
 * Declares the first step of account sign-up: getting the one-time credentials that
 * AccountCreator.create then takes.
 */
package jp.solveren.android.sdk.core.api.account.credential;

import jp.solveren.android.sdk.api.error.BadRequestException;
import jp.solveren.android.sdk.core.api.account.error.AccountRequestException;
import jp.solveren.android.sdk.core.api.exception.request.ResponseFormatException;
import jp.solveren.android.sdk.internal.api.exception.http.ConflictException;
import jp.solveren.android.sdk.internal.api.exception.http.ForbiddenException;
import jp.solveren.android.sdk.internal.api.exception.http.NotFoundException;
import jp.solveren.android.sdk.internal.api.exception.http.ServerErrorException;
import jp.solveren.android.sdk.internal.api.exception.http.UnauthorizedException;
import jp.solveren.android.sdk.internal.core.exception.general.ServiceUnavailableException;
import jp.solveren.android.sdk.network.ApiException;

/**
 * アカウント作成用の認証情報を取得します。
 */
public interface CredentialsRequester {

    /**
     * The shown implementation posts the application's client id and secret and fails with
     * ResponseFormatException when no token comes back. AccountRequestException carries an account
     * error code named by the service.
     */
    OAuthCredentials request() throws BadRequestException, ForbiddenException, NotFoundException,
            UnauthorizedException, ConflictException, ServiceUnavailableException, ServerErrorException,
            ResponseFormatException, ApiException, AccountRequestException;
}
