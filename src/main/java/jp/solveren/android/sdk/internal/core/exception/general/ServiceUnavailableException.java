/*
 * Error both error throwers raise for status 503, the live one only when the code is not
 * MAINTENANCE; it reports GADGET_SERVER_BUSY.
 */
package jp.solveren.android.sdk.internal.core.exception.general;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * サービスが利用できないエラー (503)。
 */
public class ServiceUnavailableException extends ApiErrors {

    public ServiceUnavailableException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.GADGET_SERVER_BUSY;
    }

}
