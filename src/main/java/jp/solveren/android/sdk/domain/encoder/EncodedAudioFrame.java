/*
 * Pairs one encoded audio payload with its timestamp, and both are fixed when the frame is built.
 */
package jp.solveren.android.sdk.domain.encoder;

/**
 * {@link AudioFrame} の実装です
 */
public class EncodedAudioFrame implements AudioFrame {

    private final byte[] data;

    private final long timestamp;

    /**
     * @param data AAC の生データ
     * @param timestamp 時刻（ミリ秒）
     */
    public EncodedAudioFrame(byte[] data, long timestamp) {
        // The caller's array is stored as is, not copied, so getData hands out that same array.
        this.data = data;
        this.timestamp = timestamp;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }
}
