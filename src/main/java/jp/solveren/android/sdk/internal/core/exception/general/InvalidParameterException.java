/*
 * Error the live ErrorThrower raises for status 422; it keeps the given message and reports
 * LIVE_INVALID_PARAMS as its code.
 */
package jp.solveren.android.sdk.internal.core.exception.general;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * パラメータが不正なエラー (422)。
 */
public class InvalidParameterException extends ApiErrors {

    public InvalidParameterException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.LIVE_INVALID_PARAMS;
    }

}
