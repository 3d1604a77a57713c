/*
 * An OAuthError carrying the caller's message, whose final getErrorCode always reports
 * ApiErrorCode.OAUTH_INVALID_REQUEST, so no subclass can change it.
 */
package jp.solveren.android.sdk.oauth.error;

import jp.solveren.android.sdk.network.ApiErrors.ApiErrorCode;

public final class OAuthInvalidRequestError extends OAuthError {

    /**
     * コンストラクタ。
     */
    public OAuthInvalidRequestError(String message) {
        super(message);
    }

    @Override
    public final ApiErrorCode getErrorCode() {
        return ApiErrorCode.OAUTH_INVALID_REQUEST;
    }

}
