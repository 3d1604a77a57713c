/*
 * An ApiErrors exception that passes its message to the superclass and reports
 * SESSION_ACCOUNT_LOCKED as its error code.
 */
package jp.solveren.android.sdk.internal.api.login.exception;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * ログインAPIのエラー (code 3)。
 */
public class LoginError3Exception extends ApiErrors {

    public LoginError3Exception(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.SESSION_ACCOUNT_LOCKED;
    }

}
