/*
 * Exception for a 404 answer from Hello, passing its message to the HelloNotFoundException it
 * extends.
 */
package jp.solveren.android.sdk.core.api.exception.service;

import jp.solveren.android.sdk.core.service.error.hello.HelloNotFoundException;

/**
 * Helloのパスが見つからないエラー (404)。
 */
public class ServerOrClientException extends HelloNotFoundException {

    public ServerOrClientException(String message) {
        super(message);
    }

}
