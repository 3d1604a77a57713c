package jp.solveren.android.sdk.domain.media;

import java.nio.ByteBuffer;

import jp.solveren.android.sdk.domain.pipeline.Packet;

/**
 * エンコード前の映像フレーム（YUV420SemiPlanar、幅*高さ*3/2バイト）です
 */
public interface RawVideoFrame extends Packet {

    /**
     * @return フレームのサイズ（バイト単位）
     */
    int getSize();

    /**
     * @return キャプチャ時刻（ミリ秒）
     */
    long getTimestamp();

    /**
     * フレームの内容をバッファに書き込みます
     *
     * @param buffer 書き込み先（エンコーダの入力バッファ）
     */
    void fill(ByteBuffer buffer);

    /**
     * フレームが使い終わったことを通知し、保持しているメモリを返します
     */
    void release();
}
