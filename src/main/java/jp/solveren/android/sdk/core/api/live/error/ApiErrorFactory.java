/*
 * Returns LIVE_NOT_FOUND by building a ProgramNotFoundException and reading its fixed error code.
 */
package jp.solveren.android.sdk.core.api.live.error;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * 番組の配信情報が返されなかった場合のエラーコードを作る。
 */
public class ApiErrorFactory {

    /**
     * @return エラーコード
     */
    public ApiErrors.ApiErrorCode create() {
        return new ProgramNotFoundException().getErrorCode();
    }
}
