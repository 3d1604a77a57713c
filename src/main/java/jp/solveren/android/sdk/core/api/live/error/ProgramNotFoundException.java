/*
 * An API error whose code is fixed at LIVE_NOT_FOUND; it is created without a message through the
 * no-argument ApiErrors constructor.
 */
package jp.solveren.android.sdk.core.api.live.error;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * 番組が見つからないエラー。
 */
public class ProgramNotFoundException extends ApiErrors {

    public ProgramNotFoundException() {
        super();
    }

    @Override
    public ApiErrorCode getErrorCode() {
        return ApiErrorCode.LIVE_NOT_FOUND;
    }
}
