/*
 * Exception for a rejected maintenance group; it passes the message up unchanged and always
 * reports USER_INVALID_MAINTENANCE_GROUP, letting handlers branch on that code instead of testing
 * the class.
 */
package jp.solveren.android.sdk.api.error;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * 不正なメンテナンスグループによる例外。
 */
public final class InvalidMaintenanceGroupException extends ApiClientException {

    /**
     * インスタンスを構築する。
     *
     * @param message メッセージ
     */
    public InvalidMaintenanceGroupException(String message) {
        super(message);
    }

    @Override
    public final ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.USER_INVALID_MAINTENANCE_GROUP;
    }

}
