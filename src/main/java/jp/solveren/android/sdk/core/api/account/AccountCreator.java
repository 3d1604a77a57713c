/*
 * Declares the account creation step, which takes a one-time token such as the one
 * CredentialsRequester returns and gives back the new account's data.
 */
package jp.solveren.android.sdk.core.api.account;

import jp.solveren.android.sdk.api.error.BadRequestException;
import jp.solveren.android.sdk.core.api.account.credential.OAuthCredentials;
import jp.solveren.android.sdk.core.api.account.error.AccountRequestException;
import jp.solveren.android.sdk.core.api.exception.request.ConnectionException;
import jp.solveren.android.sdk.core.api.exception.request.ResponseFormatException;
import jp.solveren.android.sdk.internal.api.exception.http.ConflictException;
import jp.solveren.android.sdk.internal.api.exception.http.ForbiddenException;
import jp.solveren.android.sdk.internal.api.exception.http.NotFoundException;
import jp.solveren.android.sdk.internal.api.exception.http.ServerErrorException;
import jp.solveren.android.sdk.internal.api.exception.http.UnauthorizedException;
import jp.solveren.android.sdk.internal.core.exception.general.ServiceUnavailableException;
import jp.solveren.android.sdk.network.ApiException;

/**
 * アカウントを作成します。
 */
public interface AccountCreator {

    /**
     * HttpAccountCreator sends email, nickname and the credentials' token as form fields and reads
     * the result from the answer's data object. Besides the HTTP-status exceptions,
     * AccountRequestException carries an account error code named by the service, and
     * ResponseFormatException signals an answer that cannot be read.
     */
    AccountCreateResult create(String email, String nickname, OAuthCredentials credentials)
            throws BadRequestException, ForbiddenException, NotFoundException, UnauthorizedException,
            ConflictException, ConnectionException, ServiceUnavailableException, ServerErrorException,
            ResponseFormatException, ApiException, AccountRequestException;
}
