/*
 * An OAuthError carrying the caller's message, whose final getErrorCode always reports
 * ApiErrorCode.OAUTH_INVALID_SCOPE, so no subclass can change it.
 */
package jp.solveren.android.sdk.oauth.error;

import jp.solveren.android.sdk.network.ApiErrors.ApiErrorCode;

public final class OAuthInvalidScopeError extends OAuthError {

    /**
     * コンストラクタ。
     */
    public OAuthInvalidScopeError(String message) {
        super(message);
    }

    @Override
    public final ApiErrorCode getErrorCode() {
        return ApiErrorCode.OAUTH_INVALID_SCOPE;
    }

}
