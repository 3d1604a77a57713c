package jp.solveren.android.sdk.domain.publisher.exception;

/**
 * 配信サーバに接続できなかったこと（接続の失敗、ハンドシェイクやコマンドのやり取りの失敗）を表します
 */
public class LivePublishConnectionException extends Exception {

    /**
     * @param message 説明
     * @param cause 原因
     */
    public LivePublishConnectionException(String message, Throwable cause) {
        // Keeps the cause so listeners can report the underlying failure.
        super(message, cause);
    }
}
