/*
 * ErrorThrower throws this for 4xx statuses other than 400, 401, 403, 404 and 409; its error code
 * is LIVE_BAD_REQUEST.
 */
package jp.solveren.android.sdk.internal.api.exception.general;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * その他のクライアントエラー (4xx)。
 */
public class ClientException extends ApiErrors {

    public ClientException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.LIVE_BAD_REQUEST;
    }

}
