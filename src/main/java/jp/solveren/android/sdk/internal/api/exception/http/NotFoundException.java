/*
 * ErrorThrower throws this for status 404, with the body's message; it reports LIVE_NOT_FOUND as
 * its error code.
 */
package jp.solveren.android.sdk.internal.api.exception.http;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * 見つからないエラー (404)。
 */
public class NotFoundException extends ApiErrors {

    public NotFoundException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.LIVE_NOT_FOUND;
    }

}
