/*
 * HttpRequestException with no message that reports UNKNOWN as its code; both error throwers raise
 * it for any status they have no case for.
 */
package jp.solveren.android.sdk.internal.core.exception.general;

import jp.solveren.android.sdk.core.api.request.exception.HttpRequestException;
import jp.solveren.android.sdk.network.ApiErrors;

/**
 * 想定外の応答 (unknown error) のエラー。
 */
public class ResponseException extends HttpRequestException {

    public ResponseException() {
        super();
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.UNKNOWN;
    }

}
