/*
 * Holds PCM bytes in a fixed-size circular array, shared by writer and reader threads through the
 * object lock. Writes append at head plus count, wrapping to index 0. Reads take up to readSize
 * bytes from head. When a write lacks room, the constructor's listener is told (index 0), and the
 * write is either refused or makes room by dropping the oldest bytes.
 */
package jp.solveren.android.sdk.infrastructure.audio;

import java.nio.ByteBuffer;

/**
 * PCM データ用のリングバッファです。書き込みと読み出しは別スレッドから行えます
 */
public class RingBuffer {

    /**
     * 読み出したデータとバッファの状態を受け取るリスナー
     */
    public interface BufferListener {

        /**
         * @param data 読み出したデータ（position から size バイト）
         * @param bufferIndex バッファの番号
         * @param size データのサイズ（バイト）
         * @param flags フラグ（常に0）
         */
        void onBufferData(ByteBuffer data, int bufferIndex, int size, int flags);

        /**
         * バッファがあふれた時に呼び出されます
         *
         * @param bufferIndex バッファの番号
         */
        void onBufferStateChange(int bufferIndex);
    }

    private final byte[] buffer;

    /** 一度の読み出しで渡す最大のバイト数 */
    private final int readSize;

    private final BufferListener listener;

    /** 次に読み出す位置 */
    private int head;

    /** 溜まっているバイト数 */
    private int count;

    /**
     * @param capacity 容量（バイト）
     * @param readSize 一度の読み出しで渡す最大のバイト数
     * @param listener バッファがあふれた時に通知するリスナー
     */
    public RingBuffer(int capacity, int readSize, BufferListener listener) {
        buffer = new byte[capacity];
        this.readSize = readSize;
        this.listener = listener;
    }

    /**
     * データを書き込みます
     *
     * @param data 書き込むデータ
     * @param overwrite 空きが足りない時に古いデータを捨てて書き込むか。false の場合は何も書き込まない
     * @return 書き込んだバイト数
     */
    public synchronized int write(byte[] data, boolean overwrite) {
        // Data longer than the capacity keeps only its last bytes: with capacity 4 and 6 bytes of
        // data, the copy starts at offset 2.
        int length = Math.min(data.length, buffer.length);
        if (buffer.length - count < length) {
            listener.onBufferStateChange(0);
            if (!overwrite) {
                return 0;
            }
            // Advances head past exactly enough old bytes to fit: capacity 8, count 6, length 5
            // leaves 2 free, so 3 are dropped and count becomes 3.
            int dropped = length - (buffer.length - count);
            head = (head + dropped) % buffer.length;
            count -= dropped;
        }
        int tail = (head + count) % buffer.length;
        // The copy splits at the array's end; whatever does not fit before it continues from index
        // 0.
        int first = Math.min(length, buffer.length - tail);
        System.arraycopy(data, data.length - length, buffer, tail, first);
        System.arraycopy(data, data.length - length + first, buffer, 0, length - first);
        count += length;
        return length;
    }

    /**
     * @return 溜まっているバイト数
     */
    public synchronized int available() {
        return count;
    }

    /**
     * 溜まっているデータを最大 readSize バイト読み出し、リスナーへ同期的に渡します
     *
     * @param reader 読み出したデータを受け取るリスナー
     */
    public void read(BufferListener reader) {
        byte[] block;
        synchronized (this) {
            // An empty buffer yields a zero-length block, and the reader is still called with size
            // 0.
            block = new byte[Math.min(count, readSize)];
            int first = Math.min(block.length, buffer.length - head);
            System.arraycopy(buffer, head, block, 0, first);
            System.arraycopy(buffer, 0, block, first, block.length - first);
            head = (head + block.length) % buffer.length;
            count -= block.length;
        }
        // The reader runs outside the lock on a private copy, so writers are not blocked and
        // cannot change this data.
        reader.onBufferData(ByteBuffer.wrap(block), 0, block.length, 0);
    }

    /**
     * 溜まっているデータを捨てます
     */
    public synchronized void clear() {
        head = 0;
        count = 0;
    }
}
