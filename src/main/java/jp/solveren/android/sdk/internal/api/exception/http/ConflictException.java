/*
 * ErrorThrower throws this for status 409, with the body's message; it reports
 * LIVE_HAS_ALREADY_ANOTHER_LIVE as its error code.
 */
package jp.solveren.android.sdk.internal.api.exception.http;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * 状態が競合したエラー (409)。
 */
public class ConflictException extends ApiErrors {

    public ConflictException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.LIVE_HAS_ALREADY_ANOTHER_LIVE;
    }

}
