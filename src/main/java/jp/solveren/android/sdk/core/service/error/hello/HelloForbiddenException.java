/*
 * An ApiErrors error that passes its message to the base class and reports one fixed error code.
 */
package jp.solveren.android.sdk.core.service.error.hello;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * Helloが許可されていないエラー (403)。
 */
public class HelloForbiddenException extends ApiErrors {

    public HelloForbiddenException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        // ClientForbiddenException returns this same code, so the code alone cannot tell the two
        // apart.
        return ApiErrors.ApiErrorCode.GADGET_FORBIDDEN;
    }

}
