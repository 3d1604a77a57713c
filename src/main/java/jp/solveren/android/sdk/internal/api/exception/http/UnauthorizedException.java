/*
 * ErrorThrower throws this for status 401, with the body's message; it reports OAUTH_INVALID_TOKEN
 * as its error code.
 */
package jp.solveren.android.sdk.internal.api.exception.http;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * 認証されていないエラー (401)。
 */
public class UnauthorizedException extends ApiErrors {

    public UnauthorizedException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.OAUTH_INVALID_TOKEN;
    }

}
