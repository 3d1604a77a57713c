/*
 * An OAuthError carrying the caller's message, whose final getErrorCode always reports
 * ApiErrorCode.OAUTH_INVALID_CLIENT, so no subclass can change it.
 */
package jp.solveren.android.sdk.oauth.error;

import jp.solveren.android.sdk.network.ApiErrors.ApiErrorCode;

public final class OAuthInvalidClientError extends OAuthError {

    /**
     * コンストラクタ。
     */
    public OAuthInvalidClientError(String message) {
        super(message);
    }

    @Override
    public final ApiErrorCode getErrorCode() {
        return ApiErrorCode.OAUTH_INVALID_CLIENT;
    }

}
