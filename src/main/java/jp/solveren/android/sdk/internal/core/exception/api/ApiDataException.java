/*
 * Error the live ErrorThrower raises for status 400; it keeps the given message and reports
 * LIVE_INVALID_PROGRAM_ID as its code.
 */
package jp.solveren.android.sdk.internal.core.exception.api;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * APIのデータが不正なエラー (400)。
 */
public class ApiDataException extends ApiErrors {

    public ApiDataException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.LIVE_INVALID_PROGRAM_ID;
    }

}
