/*
 * Abstract base for user-API error exceptions; each subclass shown passes its message up unchanged
 * and reports one fixed error code through getErrorCode.
 */
package jp.solveren.android.sdk.api.error;

import jp.solveren.android.sdk.core.network.ApiMessageException;

/**
 * ユーザーAPIのエラーを表す例外の基底クラス。
 */
public abstract class ApiClientException extends ApiMessageException {

    /**
     * インスタンスを構築する。
     *
     * @param message メッセージ
     */
    public ApiClientException(String message) {
        super(message);
    }

}
