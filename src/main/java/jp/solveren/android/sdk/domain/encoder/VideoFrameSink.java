package jp.solveren.android.sdk.domain.encoder;

import jp.solveren.android.sdk.domain.pipeline.Consumer;
import jp.solveren.android.sdk.domain.pipeline.Packet;

/**
 * 映像エンコーダです
 */
public interface VideoFrameSink {

    /**
     * @param config エンコーダ設定
     */
    void start(EncoderConfig config);

    /**
     * エンコードを停止します
     */
    void stop();

    /**
     * @param bitrate エンコードのビットレート
     */
    void setBitrate(int bitrate);

    /**
     * @param data エンコードする映像フレーム
     */
    void encode(Packet data);

    /**
     * @param sink エンコードされたフレームの送信先
     */
    void setSink(Consumer<VideoFrame> sink);
}
