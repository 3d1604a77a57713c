/*
 * Exception for a request refused as too frequent; the message is passed up as given and
 * getErrorCode always answers USER_TOO_MANY_REQUESTS for code-based handling.
 */
package jp.solveren.android.sdk.api.error;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * リクエスト過多による例外。
 */
public final class TooManyRequestsException extends ApiClientException {

    /**
     * インスタンスを構築する。
     *
     * @param message メッセージ
     */
    public TooManyRequestsException(String message) {
        super(message);
    }

    @Override
    public final ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.USER_TOO_MANY_REQUESTS;
    }

}
