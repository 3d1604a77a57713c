/*
 * An ApiErrors exception that passes its message to the superclass and reports SESSION_NO_PASSWORD
 * as its error code.
 */
package jp.solveren.android.sdk.internal.api.login.exception;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * ログインAPIのエラー (code 6)。
 */
public class LoginError6Exception extends ApiErrors {

    public LoginError6Exception(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.SESSION_NO_PASSWORD;
    }

}
