/*
 * An ApiErrors exception that keeps the given message and reports SESSION_INVALID_STATUS as its
 * error code.
 */
package jp.solveren.android.sdk.internal.api.common.exception;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * ログインAPIのエラー (code 0)。
 */
public class ApiErrorException extends ApiErrors {

    public ApiErrorException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.SESSION_INVALID_STATUS;
    }

}
