/*
 * An ApiErrors exception that passes its message to the superclass and reports
 * SESSION_INVALID_CREDENTIAL as its error code.
 */
package jp.solveren.android.sdk.internal.api.login.exception;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * ログインAPIのエラー (code 2)。
 */
public class LoginError2Exception extends ApiErrors {

    public LoginError2Exception(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.SESSION_INVALID_CREDENTIAL;
    }

}
