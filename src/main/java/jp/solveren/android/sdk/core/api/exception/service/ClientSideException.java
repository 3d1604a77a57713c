/*
 * Exception for a 403 answer from Hello, passing its message to the HelloForbiddenException it
 * extends.
 */
package jp.solveren.android.sdk.core.api.exception.service;

import jp.solveren.android.sdk.core.service.error.hello.HelloForbiddenException;

/**
 * Helloが許可されていないエラー (403)。
 */
public class ClientSideException extends HelloForbiddenException {

    public ClientSideException(String message) {
        super(message);
    }

}
