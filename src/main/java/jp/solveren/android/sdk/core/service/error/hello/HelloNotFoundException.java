/*
 * An ApiErrors error that passes its message to the base class and reports one fixed error code.
 */
package jp.solveren.android.sdk.core.service.error.hello;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * Helloのパスが見つからないエラー (404)。
 */
public class HelloNotFoundException extends ApiErrors {

    public HelloNotFoundException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        // ContentNotFoundException returns this same code, so the code alone cannot tell the two
        // apart.
        return ApiErrors.ApiErrorCode.GADGET_PATH_NOT_FOUND;
    }

}
