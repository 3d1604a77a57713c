/*
 * Error ApiErrorThrower raises for status 405; it keeps the given message and reports
 * LIVE_METHOD_NOT_ALLOWED as its code.
 */
package jp.solveren.android.sdk.internal.core.exception.http;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * 許可されていないメソッドのエラー (405)。
 */
public class MethodNotAllowedException extends ApiErrors {

    public MethodNotAllowedException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.LIVE_METHOD_NOT_ALLOWED;
    }

}
