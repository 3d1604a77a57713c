/*
 * An ApiErrors error that passes its message to the base class and reports one fixed error code.
 */
package jp.solveren.android.sdk.core.service.error.hello;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * Helloのメンテナンス中のエラー (503)。
 */
public class HelloMaintenanceException extends ApiErrors {

    public HelloMaintenanceException(String message) {
        super(message);
    }

    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        // Of these Hello errors, only this one maps to a code without the GADGET_ prefix.
        return ApiErrors.ApiErrorCode.MAINTENANCE;
    }

}
