/*
 * Exception for failed Twitter API calls. It keeps the HTTP status and optional error details, and
 * getErrorCode maps the status to an ApiErrorCode.
 */
package jp.solveren.android.sdk.twitter.error;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.core.network.ApiMessageException;
import jp.solveren.android.sdk.network.ApiErrors.ApiErrorCode;

/**
 * Twitter APIのエラーを通知するための例外クラス
 */
public final class TwitterApiException extends ApiMessageException {

    private final int statusCode;

    /**
     * Stored as passed. The shorter constructor supplies a new empty list, so it is not null when
     * that constructor is used.
     */
    private final List<TwitterApiErrorDetail> details;

    public TwitterApiException(final int statusCode, final String message) {
        this(statusCode, message, new ArrayList<TwitterApiErrorDetail>());
    }

    public TwitterApiException(
            final int statusCode,
            final String message,
            final List<TwitterApiErrorDetail> details) {
        super(message);

        this.statusCode = statusCode;
        this.details = details;
    }

    @Override
    public ApiErrorCode getErrorCode() {
        // Only the status code decides the result; the details list and message are not consulted.
        // For example, 429 gives TWITTER_API_TOO_MANY_REQUEST, while 503 has no case and falls to
        // TWITTER_API.
        ApiErrorCode result;

        switch (statusCode) {
            case HttpURLConnection.HTTP_BAD_REQUEST:
                // 不正なリクエスト
                result = ApiErrorCode.TWITTER_API_INVALID_REQUEST;
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                // 未認証
                result = ApiErrorCode.TWITTER_API_UNAUTHORIZED;
                break;
            case HttpURLConnection.HTTP_FORBIDDEN:
                // 認証エラー
                result = ApiErrorCode.TWITTER_API_METHOD_NOT_ALLOWED;
                break;
            case HttpURLConnection.HTTP_NOT_FOUND:
                // Not Found
                result = ApiErrorCode.TWITTER_API_CODE_NOT_FOUND;
                break;
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                // 内部サーバーエラー
                result = ApiErrorCode.TWITTER_API_SERVER_ERROR;
                break;
            case HTTP_GATEWAY_TIMEOUT:
                // ゲートウェイタイムアウト
                result = ApiErrorCode.TWITTER_API_GATEWAY_TIMEOUT;
                break;
            case HTTP_TOO_MANY_REQUESTS:
                // リクエスト間隔が短すぎる
                result = ApiErrorCode.TWITTER_API_TOO_MANY_REQUEST;
                break;
            default:
                result = ApiErrorCode.TWITTER_API;
                break;
        }

        return result;
    }

    /**
     * Status codes used as case labels in getErrorCode; being static final int constants lets them
     * appear in the switch.
     */
    private static final int HTTP_TOO_MANY_REQUESTS = 429;
    private static final int HTTP_GATEWAY_TIMEOUT = 504;
}
