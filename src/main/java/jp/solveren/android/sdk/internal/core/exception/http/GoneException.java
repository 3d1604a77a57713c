/*
 * Error ApiErrorThrower raises for status 410; it keeps the given message and reports
 * LIVE_LIVE_ENDED as its code.
 */
package jp.solveren.android.sdk.internal.core.exception.http;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * 既に無くなったエラー (410)。
 */
public class GoneException extends ApiErrors {

    public GoneException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.LIVE_LIVE_ENDED;
    }

}
