/*
 * Error the live ErrorThrower raises for status 500; it keeps the given message and reports
 * GADGET_SERVER_BUSY, the same code as for 504.
 */
package jp.solveren.android.sdk.internal.core.live.error;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * サーバー内部のエラー (500)。
 */
public class InternalServerException extends ApiErrors {

    public InternalServerException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.GADGET_SERVER_BUSY;
    }

}
