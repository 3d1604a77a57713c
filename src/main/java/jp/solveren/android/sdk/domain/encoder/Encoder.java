package jp.solveren.android.sdk.domain.encoder;

import jp.solveren.android.sdk.domain.pipeline.Consumer;
import jp.solveren.android.sdk.domain.pipeline.Packet;

/**
 * 音声エンコーダです
 */
public interface Encoder {

    /**
     * エンコードを開始します
     */
    void start();

    /**
     * エンコードを停止します
     */
    void stop();

    /**
     * @param bitrate エンコードのビットレート
     */
    void setBitrate(int bitrate);

    /**
     * @param data エンコードする音声データ
     */
    void encode(Packet data);

    /**
     * @param sink エンコードされたフレームの送信先
     */
    void setSink(Consumer<AudioFrame> sink);
}
