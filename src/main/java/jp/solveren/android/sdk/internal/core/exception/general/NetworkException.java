/*
 * An HttpConnectionException built without a message that reports JSON_PARSE_ERROR as its code,
 * even though its parent is the connection error type.
 */
package jp.solveren.android.sdk.internal.core.exception.general;

import jp.solveren.android.sdk.core.api.request.exception.HttpConnectionException;
import jp.solveren.android.sdk.network.ApiErrors;

/**
 * サービスの応答を読み取れなかったエラー。
 */
public class NetworkException extends HttpConnectionException {

    public NetworkException() {
        super();
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.JSON_PARSE_ERROR;
    }

}
