/*
 * An OAuthTokenException that the live ErrorThrower raises for status 401; it keeps the given
 * message and reports OAUTH_INVALID_GRANT as its code, whatever the body said.
 */
package jp.solveren.android.sdk.internal.core.exception.api;

import jp.solveren.android.sdk.core.api.oauth.exception.OAuthTokenException;
import jp.solveren.android.sdk.network.ApiErrors;

/**
 * 認可グラント (invalid_grant) のエラー。
 */
public class ProtocolException extends OAuthTokenException {

    public ProtocolException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.OAUTH_INVALID_GRANT;
    }

}
