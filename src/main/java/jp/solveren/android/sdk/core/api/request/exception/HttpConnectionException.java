/*
 * Abstract base for failed exchanges with the service, built without a message.
 */
package jp.solveren.android.sdk.core.api.request.exception;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * サービスとのやり取りに失敗したエラーの基底クラス。
 */
public abstract class HttpConnectionException extends ApiErrors {

    public HttpConnectionException() {
        super();
    }

}
