/*
 * Exception for a 426 answer: a HelloMaintenanceException whose error code is
 * GADGET_UPDATE_REQUIRED.
 */
package jp.solveren.android.sdk.core.api.exception.service;

import jp.solveren.android.sdk.core.service.error.hello.HelloMaintenanceException;
import jp.solveren.android.sdk.network.ApiErrors;

/**
 * SDKの更新が必要なエラー (426)。
 */
public class InterfaceChangeRequiredException extends HelloMaintenanceException {

    public InterfaceChangeRequiredException(String message) {
        super(message);
    }

    /**
     * Overrides the error code of the parent type.
     */
    @Override
    public ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.GADGET_UPDATE_REQUIRED;
    }

}
