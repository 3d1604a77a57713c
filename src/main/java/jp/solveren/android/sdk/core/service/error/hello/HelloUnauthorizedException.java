/*
 * An ApiErrors error that passes its message to the base class and reports one fixed error code.
 */
package jp.solveren.android.sdk.core.service.error.hello;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * Helloが認証されていないエラー (401)。
 */
public class HelloUnauthorizedException extends ApiErrors {

    public HelloUnauthorizedException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        // Of these error classes, only this one reports GADGET_UNAUTHORIZED.
        return ApiErrors.ApiErrorCode.GADGET_UNAUTHORIZED;
    }

}
