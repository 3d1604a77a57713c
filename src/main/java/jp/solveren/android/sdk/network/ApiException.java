/*
 * Wraps the exception raised while sending an HTTP request; HttpClientFactory throws it for any
 * IOException, and it always reports HTTP_CLIENT_SERVICE.
 */
package jp.solveren.android.sdk.network;

/**
 * HTTP通信に関する例外。
 */
public final class ApiException extends ApiErrors {

    /**
     * インスタンスを構築する。
     *
     * @param exception 送信時の例外
     */
    public ApiException(Exception exception) {
        super(exception);
    }

    @Override
    public final ApiErrors.ApiErrorCode getErrorCode() {
        return ApiErrors.ApiErrorCode.HTTP_CLIENT_SERVICE;
    }

}
