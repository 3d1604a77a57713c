/*
 * An ApiErrors error that passes its message to the base class and reports one fixed error code.
 */
package jp.solveren.android.sdk.core.service.error.hello;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * Helloのサーバーエラー (500)。
 */
public class HelloServerException extends ApiErrors {

    public HelloServerException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        // A server failure is reported under the server-busy code.
        return ApiErrors.ApiErrorCode.GADGET_SERVER_BUSY;
    }

}
