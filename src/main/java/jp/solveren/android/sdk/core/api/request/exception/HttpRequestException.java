/*
 * Abstract base for rejected requests, built with or without a message that is passed up to
 * ApiErrors.
 */
package jp.solveren.android.sdk.core.api.request.exception;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * リクエストが拒否されたエラーの基底クラス。
 */
public abstract class HttpRequestException extends ApiErrors {

    public HttpRequestException() {
        super();
    }

    public HttpRequestException(String message) {
        super(message);
    }

}
