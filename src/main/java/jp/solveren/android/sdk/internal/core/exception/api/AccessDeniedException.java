/*
 * Error the live ErrorThrower raises for status 403; it keeps the given message and reports
 * OAUTH_INSUFFICIENT_SCOPE as its code.
 */
package jp.solveren.android.sdk.internal.core.exception.api;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * アクセスが拒否されたエラー (403)。
 */
public class AccessDeniedException extends ApiErrors {

    public AccessDeniedException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.OAUTH_INSUFFICIENT_SCOPE;
    }

}
