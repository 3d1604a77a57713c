package jp.solveren.android.sdk.core.api.common.exception;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * アクセストークンが無効なため拒否されたリクエスト (401)。
 * The request may be sent again once the executor has refreshed the token.
 */
public class RequestException extends ApiErrors {

    public RequestException(String message) {
        super(message);
    }

    @Override
    public ApiErrorCode getErrorCode() {
        // Always the invalid-token code, whatever message the 401 carried.
        return ApiErrorCode.OAUTH_INVALID_TOKEN;
    }
}
