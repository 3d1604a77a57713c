/*
 * An ApiErrors error that passes its message to the base class and reports one fixed error code.
 */
package jp.solveren.android.sdk.core.service.error.publishable;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * クライアントが許可されていないエラー (403)。
 */
public class ClientForbiddenException extends ApiErrors {

    public ClientForbiddenException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        // HelloForbiddenException returns this same code, so the code alone cannot tell the two
        // apart.
        return ApiErrors.ApiErrorCode.GADGET_FORBIDDEN;
    }

}
