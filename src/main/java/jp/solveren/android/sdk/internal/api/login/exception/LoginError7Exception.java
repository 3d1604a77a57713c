/*
 * An ApiErrors exception that passes its message to the superclass and reports
 * SESSION_NO_PERSONAL_INFO as its error code.
 */
package jp.solveren.android.sdk.internal.api.login.exception;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * ログインAPIのエラー (code 7)。
 */
public class LoginError7Exception extends ApiErrors {

    public LoginError7Exception(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.SESSION_NO_PERSONAL_INFO;
    }

}
