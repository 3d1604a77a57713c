/*
 * Error the live ErrorThrower raises for status 404; it keeps the given message and reports
 * LIVE_NOT_FOUND as its code.
 */
package jp.solveren.android.sdk.internal.core.exception.api;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * リソースが見つからないエラー (404)。
 */
public class ResourceNotFoundException extends ApiErrors {

    public ResourceNotFoundException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.LIVE_NOT_FOUND;
    }

}
