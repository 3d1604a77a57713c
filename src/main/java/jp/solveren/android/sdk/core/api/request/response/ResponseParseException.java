/*
 * Raised when a response body cannot be read; it carries no message, and its error code is fixed
 * at RESPONSE_PARSE.
 */
package jp.solveren.android.sdk.core.api.request.response;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * レスポンスを解析できなかったエラー。
 */
public class ResponseParseException extends ApiErrors {

    public ResponseParseException() {
        super();
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.RESPONSE_PARSE;
    }

}
