package jp.solveren.android.sdk.domain.encoder;

/**
 * エンコードされた音声フレームです
 */
public interface AudioFrame {

    /**
     * @return AAC の生データ。最初のフレームは AudioSpecificConfig
     */
    byte[] getData();

    /**
     * @return 時刻（ミリ秒）。AudioSpecificConfig の場合は0
     */
    long getTimestamp();
}
