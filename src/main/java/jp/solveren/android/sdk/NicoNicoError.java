package jp.solveren.android.sdk;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * SDKで起きたエラーです。
 * A value passed to listeners and handlers, not an exception; a null error means success.
 */
public final class NicoNicoError {
    private final ApiErrors.ApiErrorCode errorCode;
    private final String message;

    NicoNicoError(ApiErrors.ApiErrorCode errorCode, String message) {
        this.errorCode = errorCode;
        // The message is kept as given and may be null.
        this.message = message;
    }

    /**
     * @return エラーコード (the number shown to the user)
     */
    public int getCode() {
        // A null code given at construction makes this throw NullPointerException.
        return errorCode.getCode();
    }

    /**
     * @return エラーメッセージ
     */
    public String getMessage() {
        return message;
    }
}
