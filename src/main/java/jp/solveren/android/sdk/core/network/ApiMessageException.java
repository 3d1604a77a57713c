/*
 * Abstract request error that must carry a message, passed through HttpRequestException to
 * ApiErrors.
 */
package jp.solveren.android.sdk.core.network;

import jp.solveren.android.sdk.core.api.request.exception.HttpRequestException;

/**
 * メッセージを持つAPIエラーの基底クラス。Subclasses fix the code through getErrorCode.
 */
public abstract class ApiMessageException extends HttpRequestException {

    public ApiMessageException(String message) {
        super(message);
    }

}
