/*
 * An ApiErrors exception that passes its message to the superclass and reports
 * SESSION_ACCOUNT_STOPPED as its error code.
 */
package jp.solveren.android.sdk.internal.api.login.exception;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * ログインAPIのエラー (code 4)。
 */
public class LoginError4Exception extends ApiErrors {

    public LoginError4Exception(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.SESSION_ACCOUNT_STOPPED;
    }

}
