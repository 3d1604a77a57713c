/*
 * An ApiErrors exception that passes its message to the superclass and reports
 * SESSION_INVALID_PARAM as its error code.
 */
package jp.solveren.android.sdk.internal.api.login.exception;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * ログインAPIのエラー (code 1)。
 */
public class LoginError1Exception extends ApiErrors {

    public LoginError1Exception(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.SESSION_INVALID_PARAM;
    }

}
