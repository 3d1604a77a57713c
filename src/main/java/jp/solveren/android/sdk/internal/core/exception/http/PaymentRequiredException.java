/*
 * Error ApiErrorThrower raises for status 402; it keeps the given message and reports
 * LIVE_STANDARD_USER_LIMIT as its code.
 */
package jp.solveren.android.sdk.internal.core.exception.http;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * 有料会員が必要なエラー (402)。
 */
public class PaymentRequiredException extends ApiErrors {

    public PaymentRequiredException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.LIVE_STANDARD_USER_LIMIT;
    }

}
