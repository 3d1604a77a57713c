/*
 * ErrorThrower throws this for status 403, with the body's message; it reports
 * OAUTH_INSUFFICIENT_SCOPE as its error code.
 */
package jp.solveren.android.sdk.internal.api.exception.http;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * 許可されていないエラー (403)。
 */
public class ForbiddenException extends ApiErrors {

    public ForbiddenException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.OAUTH_INSUFFICIENT_SCOPE;
    }

}
