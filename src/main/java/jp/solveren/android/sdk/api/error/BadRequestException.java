/*
 * Exception for a malformed request; it keeps the caller's message as is and always reports
 * USER_BAD_REQUEST, so handlers can branch on the code rather than the class.
 */
package jp.solveren.android.sdk.api.error;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * 不正なリクエストによる例外。
 */
public final class BadRequestException extends ApiClientException {

    /**
     * インスタンスを構築する。
     *
     * @param message メッセージ
     */
    public BadRequestException(String message) {
        super(message);
    }

    @Override
    public final ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.USER_BAD_REQUEST;
    }

}
