package jp.solveren.android.sdk.domain.publisher;

import jp.solveren.android.sdk.domain.encoder.AudioFrame;
import jp.solveren.android.sdk.domain.encoder.VideoFrame;
import jp.solveren.android.sdk.domain.pipeline.Consumer;
import jp.solveren.android.sdk.domain.publisher.exception.LivePublishConnectionException;
import jp.solveren.android.sdk.domain.publisher.exception.LivePublishException;

/**
 * エンコードされた映像と音声を配信サーバへ送ります
 */
public interface StreamPublisher {

    /**
     * 配信中の接続の状態
     */
    enum RtmpConnectionStatus {
        /** 送信待ちのデータが捌け、送信を再開できる */
        WRITABLE,
        /** 送信待ちのデータが溜まりすぎている */
        CONGESTED,
        /** サーバとの接続が切れた */
        DISCONNECTED
    }

    /**
     * 接続と配信の状態を受け取るリスナー
     */
    interface StreamConfig {

        /**
         * @param status 配信中の接続の状態
         */
        void onRtmpConnectionStatusChanged(RtmpConnectionStatus status);

        /**
         * サーバに接続できなかった時に呼び出されます
         *
         * @param exception 原因
         */
        void onConnectionFailed(LivePublishConnectionException exception);

        /**
         * サーバが接続や配信を拒否した時に呼び出されます
         *
         * @param exception 原因
         */
        void onPublishError(LivePublishException exception);

        /**
         * 要求した切断が終わった時に呼び出されます
         */
        void onConnectionStop();

        /**
         * 配信を開始できた時に呼び出されます
         */
        void onConnect();
    }

    /**
     * 配信サーバに接続して配信を開始します
     *
     * @param url 配信サーバの URL（rtmp://host[:port]/app）
     * @param streamKey ストリームキー
     * @param retryCount 接続に失敗した時に再試行する回数
     * @param config 接続と配信の状態を受け取るリスナー
     */
    void start(String url, String streamKey, int retryCount, StreamConfig config);

    /**
     * 配信を終えて切断します
     */
    void stop();

    /**
     * @return エンコードされた映像フレームの送信先
     */
    Consumer<VideoFrame> createVideoCallback();

    /**
     * @return エンコードされた音声フレームの送信先
     */
    Consumer<AudioFrame> createAudioCallback();
}
