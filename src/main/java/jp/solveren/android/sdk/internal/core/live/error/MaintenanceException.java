/*
 * Error the live ErrorThrower raises only for a 503 whose code is MAINTENANCE; it keeps the
 * message and reports MAINTENANCE as its code.
 */
package jp.solveren.android.sdk.internal.core.live.error;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * メンテナンス中のエラー (503, code MAINTENANCE)。
 */
public class MaintenanceException extends ApiErrors {

    public MaintenanceException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.MAINTENANCE;
    }

}
