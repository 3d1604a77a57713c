/*
 * Encodes PCM audio to AAC on a worker thread and emits timestamped frames. Callers push PCM
 * through write or encode into a ring buffer. runEncodingLoop, launched by start via
 * AudioStartTask, drains that buffer in 4096-byte steps into onBufferData, which records capture
 * timestamps and feeds an AacEncoder; AudioDataHandler then pairs that encoder's output with those
 * timestamps. The semaphore keeps one loop per instance: start takes the permit, the task returns
 * it when the loop ends, and stop only sets the volatile flag the loop polls.
 */
package jp.solveren.android.sdk.domain.encoder;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;

import jp.solveren.android.sdk.domain.pipeline.Consumer;
import jp.solveren.android.sdk.domain.pipeline.Packet;
import jp.solveren.android.sdk.domain.media.AudioData;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.audio.AudioSink;
import jp.solveren.android.sdk.infrastructure.audio.RingBuffer;
import jp.solveren.android.sdk.infrastructure.audio.decoder.AacEncoder;

/**
 * AAC のオーディオデータを生成します
 */
public class AudioEncoder implements Encoder, RingBuffer.BufferListener, AudioSink {

    static final String TAG = AudioEncoder.class.getSimpleName();

    /** デバッグ用のAACオーディオデータのファイル出力パス。リリース時にはnull */
    static final String DEBUG_OUTPUT_PATH = null;

    /** エンコードされたオーディオフレームの送信先 */
    Consumer<AudioFrame> sink;

    /** AAC エンコーダのラッパー */
    private AacEncoder encoder;

    /** タイムスタンプ未記録のエンコーダへの入力データ量（バイト） */
    private int sampleCount;

    /** エンコード前の音声データ用のリングバッファ */
    private RingBuffer ringBuffer;

    /** デバッグ用のAACオーディオデータの出力ストリーム。リリース時にはnull */
    FileOutputStream debugOutput = null;

    /** エンコード停止フラグ */
    volatile boolean stopped;

    /** 開始・終了の排他処理用セマフォ */
    final Semaphore semaphore;

    /** エラー発生時に呼び出されるコールバック */
    final Callback errorListener;

    /** エンコーダへの入力が一定量溜まった時点でのタイムスタンプキュー */
    final ConcurrentLinkedQueue<Long> timestampQueue;

    /** 最初のフレームを送信済みで、以降はタイムスタンプキューを使うか */
    boolean useTimestamps;

    /** エンコード予定のビットレート */
    private int bitrate;

    /**
     * エラーを外部に通知するためのコールバック
     */
    public interface Callback {

        /**
         * 音声エンコード処理でエラーが発生した時に呼び出される
         */
        void onError();
    }

    /**
     * コンストラクタ
     *
     * @param bitrate 初期のビットレート
     * @param errorListener エラー発生時に呼び出されるコールバック
     */
    public AudioEncoder(int bitrate, Callback errorListener) {
        ringBuffer = new RingBuffer(
                12288,
                12288,
                this);
        semaphore = new Semaphore(1);
        stopped = true;
        timestampQueue = new ConcurrentLinkedQueue<>();
        this.bitrate = bitrate;
        this.errorListener = errorListener;
    }

    /**
     * リングバッファにオーディオデータを書きます
     *
     * @param data 音声データ
     */
    private synchronized void writeToRingBuffer(AudioData data) {
        // Input that arrives before the loop has created its AacEncoder, or after stop, is
        // discarded.
        if (stopped || encoder == null) {
            return;
        }
        // A zero return means nothing was stored, so those samples are lost and only a warning is
        // logged.
        if (ringBuffer.write(data.getData(), false) == 0) {
            Logger.w(TAG, "can't write to buffer");
        }
    }

    /**
     * バイトサイズを再生時間に変換する
     *
     * @param bytes バイトサイズ
     * @return 再生時間（ミリ秒）
     */
    private static long bytesToDuration(int bytes) {
        // 2 で2回割ったサンプル数を 44.1kHz としてミリ秒に換算する
        return (long) (bytes / 2 / 2 * 0.022675736961451247);
    }

    /**
     * AACエンコードのループ処理
     */
    final void runEncodingLoop() {
        // Each run resets its counters and buffers so timestamps from an earlier run cannot pair
        // with new output, and the first encoded frame is again sent with timestamp 0.
        sampleCount = 0;
        useTimestamps = false;
        timestampQueue.clear();
        ringBuffer.clear();
        encoder = new AacEncoder(new AudioDataHandler(this), bitrate);
        encoder.start();
        while (!stopped) {
            // Data is read only once 4096 bytes are buffered, the same byte step at which
            // onBufferData queues one timestamp.
            if (ringBuffer.available() < 4096) {
                try {
                    // bytesToDuration(2048) is 2048 / 4 = 512 samples times about 0.0227,
                    // truncated to 11 ms.
                    Thread.sleep(bytesToDuration(2048));
                } catch (Exception e) {
                    Logger.postReleaseError(e.getMessage(), e);
                    errorListener.onError();
                    stopped = true;
                }
                continue;
            }
            // read is given this object, a RingBuffer.BufferListener whose onBufferData takes the
            // data.
            ringBuffer.read(this);
        }
        Logger.d(TAG, "main loop broken");
        // Clearing the wrapper makes writeToRingBuffer drop input until the next run creates a new
        // one.
        encoder.stop();
        encoder = null;
    }

    @Override
    public final synchronized void start() {
        Logger.d(TAG, "try semaphore.acquire()");
        try {
            // Blocks until any previous AudioStartTask has released the permit, so a restart waits
            // for the old loop to finish.
            semaphore.acquire();
        } catch (InterruptedException e) {
            Logger.postReleaseError("failed semaphore.acquire()", e);
            errorListener.onError();
            return;
        }
        Logger.d(TAG, "executed semaphore.acquire()");

        stopped = false;

        new Thread(new AudioStartTask(this)).start();

        Logger.d(TAG, "completed start()");
    }

    @Override
    public final void setBitrate(int bitrate) {
        // The value is kept for the AacEncoder built by the next run and is also pushed to the
        // current one if a run is active.
        this.bitrate = bitrate;
        if (encoder != null) {
            encoder.setBitrate(bitrate);
        }
    }

    @Override
    public final void onBufferData(ByteBuffer data, int bufferIndex, int size, int flags) {
        synchronized (timestampQueue) {
            // Each full 4096 bytes queues one timestamp, moved back by the duration of the bytes
            // beyond it. For example, with 3000 bytes pending and 2048 arriving, 5048 leaves 952,
            // so the timestamp is now minus 952 / 4 × 0.0227 = 5 ms.
            sampleCount += size;
            while (sampleCount >= 4096) {
                long timestamp = System.currentTimeMillis();
                sampleCount -= 4096;
                if (sampleCount != 0) {
                    timestamp -= bytesToDuration(sampleCount);
                }
                timestampQueue.add(timestamp);
            }
        }

        if (encoder != null) {
            encoder.encode(data);
        }
    }

    @Override
    public final void write(ByteBuffer data, int offset, int size, int flags) {
        // Copies size bytes from offset through a duplicate, which leaves the caller's buffer
        // position and limit untouched.
        byte[] pcm = new byte[size];
        data.duplicate().position(offset).get(pcm);
        writeToRingBuffer(new AudioData(pcm));
    }

    @Override
    public final void encode(Packet data) {
        writeToRingBuffer((AudioData) data);
    }

    @Override
    public final void setSink(Consumer<AudioFrame> sink) {
        this.sink = sink;
    }

    @Override
    public final synchronized void stop() {
        Logger.d(TAG, "called stop()");
        // A free permit means no task is running, so there is nothing to stop. Otherwise only the
        // flag is set, and the loop exits on its next check.
        if (stopped || 0 < semaphore.availablePermits()) {
            Logger.d(TAG, "already stopped");
            return;
        }
        stopped = true;
        Logger.d(TAG, "set stop flag");
    }

    @Override
    public void onBufferStateChange(int bufferIndex) {
    }
}
