/*
 * An ApiErrors exception that passes its message to the superclass and reports
 * LOGIN_EMPTY_EMAIL_OR_PASSWORD as its error code.
 */
package jp.solveren.android.sdk.internal.api.login.exception;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * ログインAPIのエラー (code 31)。
 */
public class LoginError31Exception extends ApiErrors {

    public LoginError31Exception(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.LOGIN_EMPTY_EMAIL_OR_PASSWORD;
    }

}
