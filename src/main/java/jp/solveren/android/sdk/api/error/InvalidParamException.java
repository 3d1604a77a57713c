/*
 * Exception for an invalid request parameter; it keeps the caller's message unchanged and always
 * reports USER_INVALID_PARAM, so error handling can switch on the code alone.
 */
package jp.solveren.android.sdk.api.error;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * 不正なパラメータによる例外。
 */
public final class InvalidParamException extends ApiClientException {

    /**
     * インスタンスを構築する。
     *
     * @param message メッセージ
     */
    public InvalidParamException(String message) {
        super(message);
    }

    @Override
    public final ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.USER_INVALID_PARAM;
    }

}
