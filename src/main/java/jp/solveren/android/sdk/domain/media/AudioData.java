package jp.solveren.android.sdk.domain.media;

import jp.solveren.android.sdk.domain.pipeline.Packet;

/**
 * エンコード前の音声データ（44.1kHz、16bit、ステレオの PCM）です
 */
public class AudioData implements Packet {

    private final byte[] data;

    /**
     * @param data PCM データ
     */
    public AudioData(byte[] data) {
        // Stored without a copy, so a caller that reuses the array also changes this packet.
        this.data = data;
    }

    /**
     * @return PCM データ
     */
    public byte[] getData() {
        return data;
    }
}
