/*
 * Connection failure exception that reports HTTP_CLIENT_SERVICE as its error code and declares no
 * constructor, so it takes no message.
 */
package jp.solveren.android.sdk.core.api.exception.request;

import jp.solveren.android.sdk.core.api.request.exception.HttpConnectionException;
import jp.solveren.android.sdk.network.ApiErrors;

/**
 * サービスに接続できないエラー。
 */
public class ConnectionException extends HttpConnectionException {

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.HTTP_CLIENT_SERVICE;
    }

}
