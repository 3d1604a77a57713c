/*
 * An ApiErrors exception that passes its message to the superclass and reports
 * SESSION_ACCOUNT_BANNED as its error code.
 */
package jp.solveren.android.sdk.internal.api.login.exception;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * ログインAPIのエラー (code 5)。
 */
public class LoginError5Exception extends ApiErrors {

    public LoginError5Exception(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.SESSION_ACCOUNT_BANNED;
    }

}
