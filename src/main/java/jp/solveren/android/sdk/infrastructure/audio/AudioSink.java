package jp.solveren.android.sdk.infrastructure.audio;

import java.nio.ByteBuffer;

/**
 * デコードされた PCM データの書き込み先です
 */
public interface AudioSink {

    /**
     * @param data PCM データを持つバッファ
     * @param offset バッファ内のデータの開始位置
     * @param size データのサイズ（バイト）
     * @param flags フラグ（未使用の場合は0）
     */
    void write(ByteBuffer data, int offset, int size, int flags);
}
