/*
 * Carries a 401 error message of Hello through the HelloUnauthorizedException type it extends.
 */
package jp.solveren.android.sdk.core.api.exception.common;

import jp.solveren.android.sdk.core.service.error.hello.HelloUnauthorizedException;

/**
 * Helloが認証されていないエラー (401)。
 */
public class AuthenticationException extends HelloUnauthorizedException {

    public AuthenticationException(String message) {
        super(message);
    }

}
