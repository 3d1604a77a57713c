/*
 * Exception for a user that does not exist; it passes its message up unchanged and always reports
 * USER_NOT_FOUND, so callers can branch on the code.
 */
package jp.solveren.android.sdk.api.error;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * ユーザ不在による例外。
 */
public final class UserNotFoundException extends ApiClientException {

    /**
     * インスタンスを構築する。
     *
     * @param message メッセージ
     */
    public UserNotFoundException(String message) {
        super(message);
    }

    @Override
    public final ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.USER_NOT_FOUND;
    }

}
