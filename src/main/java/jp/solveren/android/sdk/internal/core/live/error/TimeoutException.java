/*
 * Error the live ErrorThrower raises for status 504; it keeps the given message and reports
 * GADGET_SERVER_BUSY as its code.
 */
package jp.solveren.android.sdk.internal.core.live.error;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * サーバーがタイムアウトしたエラー (504)。
 */
public class TimeoutException extends ApiErrors {

    public TimeoutException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.GADGET_SERVER_BUSY;
    }

}
