/*
 * Encodes 16-bit interleaved stereo PCM at 44.1 kHz to AAC-LC with a platform codec and passes
 * each output frame to a listener. start() builds and starts a new codec, resets the timestamp and
 * emits a two-byte config built by hand before any frame. encode() copies input into codec buffers
 * and drains the output after each one, and stop() releases the codec. The bitrate is read only in
 * start(), so a new rate applies after stop() and start(). Listener calls run on the thread
 * calling start() or encode().
 */
package jp.solveren.android.sdk.infrastructure.audio.decoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

import jp.solveren.android.sdk.infrastructure.Logger;

/**
 * MediaCodec を用いて PCM（44.1kHz、16bit、ステレオ）を AAC-LC にエンコードします。
 * 最初の出力は2バイトの AudioSpecificConfig です
 */
public class AacEncoder {

    private static final String TAG = AacEncoder.class.getSimpleName();

    private static final String MIME_TYPE = "audio/mp4a-latm";

    private static final int SAMPLE_RATE = 44100;

    /** ISO/IEC 14496-3 の samplingFrequencyIndex（44100Hz） */
    private static final int SAMPLE_RATE_INDEX = 4;

    private static final int CHANNEL_COUNT = 2;

    /** 入出力バッファの待ち時間（マイクロ秒） */
    private static final long TIMEOUT_US = 10000;

    /**
     * エンコードされたデータを受け取るリスナー
     */
    public interface EncodedDataListener {

        /**
         * @param data AudioSpecificConfig、またはAACの生データ（1フレーム）
         */
        void onEncodedData(byte[] data);
    }

    private final EncodedDataListener listener;

    /** 次の start() で使うビットレート */
    private int bitrate;

    private MediaCodec codec;

    /** 入力したサンプル数から求めた次の入力の時刻（マイクロ秒） */
    private long presentationTimeUs;

    /**
     * @param listener エンコードされたデータを受け取るリスナー
     * @param bitrate ビットレート
     */
    public AacEncoder(EncodedDataListener listener, int bitrate) {
        this.listener = listener;
        this.bitrate = bitrate;
    }

    /**
     * エンコーダを開始し、AudioSpecificConfig を通知します
     */
    public void start() {
        MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, CHANNEL_COUNT);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        try {
            // A creation failure becomes an unchecked exception, so callers of start() need not
            // handle IOException.
            codec = MediaCodec.createEncoderByType(MIME_TYPE);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        // Timestamps restart at zero for each new codec.
        presentationTimeUs = 0;
        // AudioSpecificConfig: audioObjectType (5 bits, 2 = AAC LC), samplingFrequencyIndex
        // (4 bits), channelConfiguration (4 bits), then 3 zero bits.
        int objectType = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
        // With AAC-LC (object type 2), index 4 and two channels, the bytes are (2<<3)|(4>>1) =
        // 0x12 and ((4&1)<<7)|(2<<3) = 0x10.
        listener.onEncodedData(new byte[]{
                (byte) ((objectType << 3) | (SAMPLE_RATE_INDEX >> 1)),
                (byte) (((SAMPLE_RATE_INDEX & 1) << 7) | (CHANNEL_COUNT << 3))});
    }

    /**
     * エンコーダを停止して解放します
     */
    public void stop() {
        codec.stop();
        codec.release();
        codec = null;
    }

    /**
     * ビットレートを変更します。MediaCodec の AAC エンコーダは実行中の変更を受け付けないため、次の
     * start() から使われます
     *
     * @param bitrate ビットレート
     */
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * PCM データをエンコーダに入力し、出来上がった AAC フレームを通知します
     *
     * @param data PCM データ（position から limit まで）
     */
    public void encode(ByteBuffer data) {
        while (data.hasRemaining()) {
            int index = codec.dequeueInputBuffer(TIMEOUT_US);
            if (index < 0) {
                // Input buffers come back once the output is drained.
                drain();
                index = codec.dequeueInputBuffer(TIMEOUT_US);
                // After one drain and one retry, the rest of this call's data is logged and
                // dropped instead of waiting longer.
                if (index < 0) {
                    Logger.w(TAG, "no input buffer; dropped " + data.remaining() + " bytes");
                    return;
                }
            }
            ByteBuffer input = codec.getInputBuffer(index);
            // Clearing makes the whole capacity writable from zero, which matches the offset 0
            // given to queueInputBuffer.
            input.clear();
            int size = Math.min(input.remaining(), data.remaining());
            // The duplicate is bounded to size, so the caller's limit stays untouched; the
            // caller's position is advanced by hand below.
            ByteBuffer chunk = data.duplicate();
            chunk.limit(chunk.position() + size);
            input.put(chunk);
            data.position(data.position() + size);
            codec.queueInputBuffer(index, 0, size, presentationTimeUs, 0);
            // Bytes become four-byte frames (two channels of two bytes), then microseconds,
            // rounding down: 4096 bytes are 1024 frames, and 1024 * 1000000 / 44100 = 23219 us.
            presentationTimeUs += size / (2 * CHANNEL_COUNT) * 1000000L / SAMPLE_RATE;
            // Draining after each queued buffer frees output slots, so input buffers keep coming
            // back.
            drain();
        }
    }

    /**
     * 出来上がっている出力をすべて通知します。コーデックの出す設定データは start() で通知済みのため
     * 捨てます
     */
    private void drain() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int index;
        // A zero timeout returns at once when nothing is ready, and the loop ends only on
        // INFO_TRY_AGAIN_LATER.
        while ((index = codec.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
            // Other negative results, such as a format change, carry no buffer and are skipped.
            if (index < 0) {
                continue;
            }
            // Config buffers are dropped because start() already sent the config, and empty
            // buffers have nothing to pass on.
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                ByteBuffer output = codec.getOutputBuffer(index);
                output.limit(info.offset + info.size);
                output.position(info.offset);
                // The frame is copied out because the codec buffer is handed back below.
                byte[] frame = new byte[info.size];
                output.get(frame);
                listener.onEncodedData(frame);
            }
            // Each dequeued buffer is returned, dropped or not, so the codec can reuse it.
            codec.releaseOutputBuffer(index, false);
        }
    }
}
