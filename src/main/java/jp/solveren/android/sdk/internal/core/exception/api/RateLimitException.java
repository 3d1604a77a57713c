/*
 * Error the live ErrorThrower raises for status 429; it keeps the given message and reports
 * LIVE_TOO_MANY_REQUESTS as its code.
 */
package jp.solveren.android.sdk.internal.core.exception.api;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * リクエストが多すぎるエラー (429)。
 */
public class RateLimitException extends ApiErrors {

    public RateLimitException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.LIVE_TOO_MANY_REQUESTS;
    }

}
