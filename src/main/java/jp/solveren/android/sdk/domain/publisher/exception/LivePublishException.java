package jp.solveren.android.sdk.domain.publisher.exception;

/**
 * 配信サーバが接続や配信を拒否したことを表します
 */
public class LivePublishException extends Exception {

    /** 接続（connect）が拒否された */
    public static final int CONNECT_REJECTED = 1;

    /** 配信の開始（createStream / publish）が拒否された */
    public static final int PUBLISH_REJECTED = 2;

    /** 配信中にサーバがエラーを通知した */
    public static final int STREAM_ERROR = 3;

    private final int code;

    /**
     * @param code {@link #CONNECT_REJECTED}、{@link #PUBLISH_REJECTED}、{@link #STREAM_ERROR} のいずれか
     * @param message サーバの応答
     */
    public LivePublishException(int code, String message) {
        // The message is the server's reply, not text built locally.
        super(message);
        // Stored as given; nothing here limits it to the three constants above.
        this.code = code;
    }

    /**
     * @return エラーの種類（1から始まる）
     */
    public int getCode() {
        return code;
    }
}
