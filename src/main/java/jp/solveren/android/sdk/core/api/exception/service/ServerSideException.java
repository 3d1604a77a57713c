/*
 * Exception for a 500 answer from Hello, passing its message to HelloServerException.
 */
package jp.solveren.android.sdk.core.api.exception.service;

import jp.solveren.android.sdk.core.service.error.hello.HelloServerException;

/**
 * Helloのサーバーエラー (500)。
 */
public class ServerSideException extends HelloServerException {

    public ServerSideException(String message) {
        super(message);
    }

}
