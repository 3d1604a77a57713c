/*
 * An ApiErrors exception that passes its message to the superclass and reports
 * SESSION_UNEXPECTED_RESPONSE as its error code.
 */
package jp.solveren.android.sdk.internal.api.login.exception;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * ログインAPIのその他のエラー (codes 12-15, 25-30, 32)。
 */
public class CommonLoginErrorException extends ApiErrors {

    public CommonLoginErrorException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.SESSION_UNEXPECTED_RESPONSE;
    }

}
