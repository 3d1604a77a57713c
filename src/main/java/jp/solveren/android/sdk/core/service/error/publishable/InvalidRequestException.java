/*
 * An ApiErrors error that passes its message to the base class and reports one fixed error code.
 */
package jp.solveren.android.sdk.core.service.error.publishable;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * リクエストが不正なエラー (400)。
 */
public class InvalidRequestException extends ApiErrors {

    public InvalidRequestException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        // HelloRequestException returns this same code, so the code alone cannot tell the two
        // apart.
        return ApiErrors.ApiErrorCode.GADGET_INVALID_PARAMS;
    }

}
