/*
 * ErrorThrower throws this for every status from 500 to 599; it reports GADGET_SERVER_BUSY as its
 * error code.
 */
package jp.solveren.android.sdk.internal.api.exception.http;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * サーバーエラー (500)。
 */
public class ServerErrorException extends ApiErrors {

    public ServerErrorException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.GADGET_SERVER_BUSY;
    }

}
