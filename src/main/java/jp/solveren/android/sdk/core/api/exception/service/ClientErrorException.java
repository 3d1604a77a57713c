/*
 * Exception for a 400 answer from Hello, passing its message to the HelloRequestException it
 * extends.
 */
package jp.solveren.android.sdk.core.api.exception.service;

import jp.solveren.android.sdk.core.service.error.hello.HelloRequestException;

/**
 * Helloのリクエストが不正なエラー (400)。
 */
public class ClientErrorException extends HelloRequestException {

    public ClientErrorException(String message) {
        super(message);
    }

}
