/*
 * Thrown by AccountApi for account error codes, and by HttpAccountLinker when it rewraps
 * HTTP-status errors.
 */
package jp.solveren.android.sdk.core.api.account.error;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * アカウント作成・連携APIが返したエラーです。
 * Carries the ACCOUNT_* / EASY_SIGN_UP_* code the service named.
 */
public class AccountRequestException extends ApiErrors {

    /**
     * Fixed at construction and returned by getErrorCode.
     */
    private final ApiErrors.ApiErrorCode errorCode;

    public AccountRequestException(ApiErrors.ApiErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return errorCode;
    }
}
