/*
 * Encodes raw YUV420 semi-planar frames to H.264 with an Android MediaCodec on a worker thread.
 * encode validates each frame and queues it; start takes the semaphore permit and launches
 * VideoStartTask. That task runs runEncodingLoop, which feeds queued frames into the codec,
 * records their timestamps, and splits each output buffer into NAL units. SPS and PPS units go
 * straight to the sink, while other units are submitted to a FrameSink whose callback here,
 * onNalUnits, pairs them with the oldest recorded timestamp. stop sets the volatile flag, after
 * which the loop releases the codec and any leftover frames before the task returns the permit.
 */
package jp.solveren.android.sdk.domain.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;

import jp.solveren.android.sdk.domain.pipeline.Consumer;
import jp.solveren.android.sdk.domain.pipeline.Packet;
import jp.solveren.android.sdk.domain.media.RawVideoFrame;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.nalunit.NalUnit;
import jp.solveren.android.sdk.infrastructure.nalunit.NalUnitType;

/**
 * MediaCodec を用いてH.264エンコードをするクラスです
 */
public class VideoEncoder implements FrameSink.Callback, VideoFrameSink {

    static final String TAG = VideoEncoder.class.getSimpleName();

    /** デバッグ用のH.264データのファイル出力パス。リリース時にはnull */
    static final String DEBUG_OUTPUT_PATH = null;

    /** エンコーダ選択時に照合するエンコーダの名前 */
    private static final String[] ENCODER_NAMES = new String[]{
            "OMX.google.h264.encoder"};

    /** エンコードされたフレームの送信先 */
    private Consumer<VideoFrame> sink;

    /** エンコーダ設定 */
    private EncoderConfig encoderConfig;

    /** エンコード停止フラグ */
    volatile boolean stopped;

    /** デバッグ用のH.264データの出力ストリーム。リリース時にはnull */
    FileOutputStream debugOutput = null;

    /** 前回キューに入れたフレームのタイムスタンプ（ミリ秒） */
    long lastTimestamp = 0;

    /** 開始・終了の排他処理用セマフォ */
    final Semaphore semaphore;

    /** エンコードに失敗した時に呼び出される */
    private final Callback errorListener;

    /** エンコードする前のフレームをためるFIFOキュー */
    private final ConcurrentLinkedQueue<RawVideoFrame> frameQueue;

    /** エンコーダに入力したフレームのタイムスタンプキュー */
    private final ConcurrentLinkedQueue<Long> timestampQueue;

    /** エンコード予定の、リクエストされたビットレート */
    private int requestedBitrate = -1;

    /**
     * エラーを外部に通知するためのコールバック
     */
    public interface Callback {

        /**
         * 動画圧縮処理でエラーが発生した時に呼び出される
         */
        void onError();
    }

    /**
     * コンストラクタ
     *
     * @param errorListener 動画圧縮処理でエラーが発生した時に呼び出される
     */
    public VideoEncoder(Callback errorListener) {
        // The encoder starts stopped with one free permit, so stop is a no-op until start runs.
        this.errorListener = errorListener;
        frameQueue = new ConcurrentLinkedQueue<>();
        timestampQueue = new ConcurrentLinkedQueue<>();
        semaphore = new Semaphore(1);
        stopped = true;
    }

    /**
     * 動画配信で使用可能なエンコーダを探します。
     *
     * @param mimeType mediacodecに設定するmimeType。H.264の場合は"video/avc"
     * @return 使用可能なエンコーダが見つかった場合MediaCodecInfoオブジェクト。見つからなかった場合null。
     */
    public static MediaCodecInfo findEncoderForType(String mimeType) {
        // Walks the platform codec list in order and returns the first encoder that lists the MIME
        // type and reports COLOR_FormatYUV420SemiPlanar among its color formats, or null if none
        // does.
        MediaCodecInfo mediaCodecInfo = null;
        for (int i = 0; i < MediaCodecList.getCodecCount() && mediaCodecInfo == null; ++i) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                continue;
            }
            List<String> typesForInfo = Arrays.asList(info.getSupportedTypes());
            if (!typesForInfo.contains(mimeType)) {
                continue;
            }

            int supportedColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
            boolean validColor = false;
            for (String vendorEncoderName : ENCODER_NAMES) {
                if (vendorEncoderName.equals(info.getName())) {
                    validColor = true;
                }
            }

            validColor = false;
            MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(mimeType);
            for (int i2 = 0; !validColor && i2 < capabilities.colorFormats.length; ++i2) {
                if (capabilities.colorFormats[i2] == supportedColorFormat) {
                    validColor = true;
                }
            }
            if (!validColor) {
                continue;
            }

            Logger.d(TAG, String.format("Codec selected: %s", info.getName()));
            // Setting the result ends the outer loop through its null check.
            mediaCodecInfo = info;
        }

        return mediaCodecInfo;
    }

    /**
     * 生成されたH.264フレームを複数のNalUnitsに分割します。
     *
     * @param nalBuffer ビルドインエンコーダで生成されたビデオフレーム。H.264のために使用します。
     * @return NALユニットごとに分割されたリスト
     */
    private static List<ByteBuffer> splitNalUnits(byte[] nalBuffer) {

        List<ByteBuffer> list = new ArrayList<>();

        // NALユニットを生成
        List<Integer> startCodes = findStartCodes(nalBuffer);
        // Each unit spans from just past its start code to the next code's position, or to the
        // buffer end for the last unit; a buffer with no start codes gives an empty list. A 3-byte
        // code has 0x01 at offset 2, so 00 00 00 01 at position 0 starts its unit at 4, while 00
        // 00 01 at position 10 starts its unit at 13.
        for (int i = 0; i < startCodes.size(); ++i) {
            int dataEnd;
            if (i == startCodes.size() - 1) {
                dataEnd = nalBuffer.length;
            } else {
                dataEnd = startCodes.get(i + 1);
            }
            // 3バイト(0x000001)と4バイト(0x00000001)のスタートコードを読み飛ばす
            int dataStart = startCodes.get(i) + (nalBuffer[startCodes.get(i) + 2] == 0x01 ? 3 : 4);
            byte[] nalUnit = Arrays.copyOfRange(nalBuffer, dataStart, dataEnd);
            list.add(ByteBuffer.wrap(nalUnit));
        }

        return list;
    }

    /**
     * nalBufferから 0x00000001または0x000001 で始まる位置を探します。
     *
     * @param nalBuffer ビルトインエンコーダで生成されたビデオフレーム。H.264のために使用します。
     * @return nalBufferから 0x00000001 または 0x000001 で始まる位置を検索した結果のリスト
     */
    private static List<Integer> findStartCodes(byte[] nalBuffer) {
        List<Integer> startCodes = new ArrayList<>();
        // スタートコードが見つかった位置からは4バイト先へ進む
        int startCode;
        // Tests the 3-byte pattern, then the 4-byte one, at each position, and after a match jumps
        // 4 bytes, which clears either code. The bound keeps i + 3 inside the array, so a buffer
        // of 4 bytes or fewer yields no codes. For example, 00 00 00 01 65 … 00 00 01 41 … gives 0
        // and the second code's index.
        for (int i = 0; i < nalBuffer.length - 4; i += startCode) {
            if ((nalBuffer[i] == 0x00 && nalBuffer[i + 1] == 0x00 && nalBuffer[i + 2] == 0x01) ||
                    (nalBuffer[i] == 0x00 && nalBuffer[i + 1] == 0x00 && nalBuffer[i + 2] == 0x00 && nalBuffer[i + 3] == 0x01)) {
                startCodes.add(i);
                startCode = 4;
            } else {
                startCode = 1;
            }
        }
        return startCodes;
    }

    /**
     * フレームのサイズ（バイト単位）を返します。
     *
     * @return フレームのサイズ（バイト単位）
     */
    private int frameSizeBytes() {
        // For 1280×720 this is 1280 × 720 × 3 / 2 = 1,382,400 bytes, and encode rejects frames of
        // any other size.
        return encoderConfig.getWidth() * encoderConfig.getHeight() * 3 / 2; // YUV420 のフレームサイズ
    }

    /**
     * エンコーダを作成します。
     *
     * @return mediaCodec エンコーダ
     */
    private MediaCodec createEncoder() {
        // Returns a started codec configured from encoderConfig, or null after reporting through
        // errorListener; runEncodingLoop treats null as an aborted run.
        Logger.d(TAG, "called createEncoder()");
        MediaCodecInfo mediaCodecInfo = findEncoderForType("video/avc");
        if (mediaCodecInfo == null) {
            Logger.postReleaseError("No avc encoder found.");
            errorListener.onError();
            return null;
        }
        MediaCodec mediaCodec;
        try {
            // On failure the IOException is passed on unchanged through rethrowUnchecked, and the
            // throw keyword tells the compiler that this path ends.
            mediaCodec = MediaCodec.createByCodecName(mediaCodecInfo.getName());
        } catch (IOException e) {
            // 検査例外をそのまま呼び出し元へ送出する
            throw rethrowUnchecked(e);
        }

        MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc",
                encoderConfig.getWidth(), encoderConfig.getHeight());
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, encoderConfig.getBitrate());
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, encoderConfig.getFrameRate());
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, encoderConfig.getIFrameInterval());

        try {
            // Uses the same semi-planar format that findEncoderForType required of the chosen
            // codec.
            int colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        } catch (Exception e) {
            Logger.postReleaseError("failed mMediaCodecInfo.getCapabilitiesForType()", e);
            errorListener.onError();
            return null;
        }

        mediaCodec.configure(mediaFormat, null, null,
                MediaCodec.CONFIGURE_FLAG_ENCODE);
        mediaCodec.start();
        Logger.d(TAG, "completed createEncoder()");
        return mediaCodec;
    }

    /**
     * エンコード処理のメインループ
     */
    final void runEncodingLoop() {
        // The FrameSink gets this object as its callback and lives only for this run.
        FrameSink nalFrameSink = new FrameSink(this);

        MediaCodec mediaCodec = createEncoder();
        if (mediaCodec == null) {
            Logger.d(TAG, "aborted mainProcess()");
            stopped = true;
            return;
        }

        // The buffer arrays are fetched once; the output array is fetched again when the codec
        // reports INFO_OUTPUT_BUFFERS_CHANGED.
        ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
        ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();

        // 開始前に残っているフレームを破棄する
        while (!frameQueue.isEmpty()) {
            RawVideoFrame frame = frameQueue.poll();
            if (frame != null) {
                frame.release();
            }
        }
        timestampQueue.clear();
        long timeoutTimeUs = 100000; // 0.1秒 入力用
        int index = 0;
        while (!stopped) {
            int inputBufferIndex = -1;
            // The loop touches the codec only when a frame is waiting, and input and output are
            // serviced in the same pass.
            if (!frameQueue.isEmpty()) {

                // If no input buffer frees up within 0.1 s, the frame stays queued, but output is
                // still drained below.
                inputBufferIndex = mediaCodec.dequeueInputBuffer(timeoutTimeUs);
                if (0 <= inputBufferIndex) {
                    RawVideoFrame frame = frameQueue.poll();
                    if (frame == null) {
                        Logger.postReleaseWarn("frame is null");
                    } else {
                        ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                        inputBuffer.clear();
                        frame.fill(inputBuffer);

                        // ミリ秒からマイクロ秒に変換
                        long timstampUs = frame.getTimestamp() * 1000;

                        // The codec gets the time in microseconds, while timestampQueue keeps
                        // milliseconds in input order for onNalUnits to pair with output. For
                        // example, a frame at 1,000 ms is queued at 1,000,000 µs.
                        mediaCodec.queueInputBuffer(inputBufferIndex, 0, frame.getSize(),
                                timstampUs, 0);
                        timestampQueue.add(frame.getTimestamp());

                        // Once its bytes are copied, the frame is no longer needed and is
                        // released.
                        frame.release();

                        inputBuffers[inputBufferIndex].clear();
                    }

                }

                // Drains ready output, waiting up to 10 ms per call, and leaves on any negative
                // index other than the two change notices handled below, such as
                // INFO_TRY_AGAIN_LATER.
                while (true) { // break時に抜ける
                    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                    int outputBufferIndex = mediaCodec.dequeueOutputBuffer(
                            bufferInfo, 10000);
                    if (0 <= outputBufferIndex) {
                        ByteBuffer buffer = outputBuffers[outputBufferIndex];

                        // Empty buffers carry no units but are still released back to the codec.
                        if (0 < bufferInfo.size) {
                            byte[] nalBuffer = new byte[bufferInfo.size];


                            buffer.get(nalBuffer);
                            buffer.clear();

                            if (debugOutput != null) {
                                try {
                                    debugOutput.write(nalBuffer, 0, nalBuffer.length);
                                } catch (IOException e) {
                                    Logger.postReleaseError(e.getMessage(), e);
                                }
                            }


                            // One output buffer may hold several start-code-separated units, and
                            // each one is routed by its type.
                            List<ByteBuffer> byteBufferList = splitNalUnits(nalBuffer);
                            for (ByteBuffer byteBuffer : byteBufferList) {
                                NalUnit unit = new NalUnit(byteBuffer.array());

                                // SPS and PPS bypass FrameSink and go to the sink alone without a
                                // timestamp, so they consume no timestampQueue entry; all other
                                // units are handed to FrameSink.
                                if (!unit.getType().equals(NalUnitType.SPS)
                                        && !unit.getType().equals(NalUnitType.PPS)) {
                                    nalFrameSink.submit(unit);
                                } else if (sink != null) {
                                    EncodedVideoFrame encodedVideoFrame = new EncodedVideoFrame(unit);
                                    sink.accept(encodedVideoFrame);
                                }
                            }
                        }
                        // Each valid index is returned to the codec whether or not it carried
                        // data, since the codec only reuses output buffers that are released.
                        mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                        outputBuffers[outputBufferIndex].clear();
                    }


                    // This check also runs after a valid index, which matches none of the
                    // branches, so draining continues.
                    if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        outputBuffers = mediaCodec.getOutputBuffers();
                    } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // 出力フォーマットの変更は無視して続ける
                    } else if (outputBufferIndex < 0) {
                        break;
                    }
                }

            } else {
                // index counts every pass. At 30 fps the log fires on passes divisible by 150, and
                // the sleep is 1000 / 30 = 33 ms.
                if (index % (encoderConfig.getFrameRate() * 5) == 0) {
                    Logger.d(TAG, "waiting for frame...");
                }
                try {
                    Thread.sleep(1000 / encoderConfig.getFrameRate());
                } catch (Exception e) {
                    Logger.postReleaseError(e.getMessage(), e);
                    errorListener.onError();
                    stopped = true;
                }

            }
            ++index;
        }
        Logger.d(TAG, "main loop broken");
        // Once the flag is seen, the codec is stopped and released on this thread, and frames
        // queued in the meantime are released so none are left holding data.
        mediaCodec.stop();
        mediaCodec.release();
        Logger.d(TAG, "released encoder");

        while (!frameQueue.isEmpty()) {
            RawVideoFrame frame = frameQueue.poll();
            if (frame != null) {
                frame.release();
            }
        }
    }

    @Override
    public final void stop() {
        Logger.d(TAG, "called stop()");
        // Returns early when already stopped, or when a free permit shows no task is running;
        // otherwise the loop exits on its next flag check.
        if (stopped || 0 < semaphore.availablePermits()) {
            Logger.d(TAG, "already stopped");
            return;
        }
        stopped = true;
        Logger.d(TAG, "set stop flag");
    }

    @Override
    public final void setBitrate(int bitrate) {
        // The request is remembered so start can apply it to a later config. The current config
        // gets it now, and createEncoder reads it when the next codec is built.
        requestedBitrate = bitrate;
        if (encoderConfig != null) {
            encoderConfig.setBitrate(bitrate);
        }
    }

    @Override
    public final void onNalUnits(List<NalUnit> units) {
        // Pairs each group with the oldest input timestamp, which assumes output order matches
        // input order. Without a timestamp or a sink the units are dropped, and a delay of 1 s or
        // more from capture to now is logged.
        Long timestamp = timestampQueue.poll();
        if (timestamp == null || sink == null) {
            return;
        }
        EncodedVideoFrame encodedVideoFrame = new EncodedVideoFrame(units, timestamp);
        sink.accept(encodedVideoFrame);

        long currentTimestamp = System.currentTimeMillis();
        long delay = currentTimestamp - timestamp;
        if (delay >= 1000) {
            Logger.d(TAG, String.format("video encode is too slow. timestamp:%d, currentTimestamp:%d, delay:%d", timestamp, currentTimestamp, currentTimestamp - timestamp));
        }
    }

    @Override
    public final void encode(Packet data) {
        RawVideoFrame videoFrame = (RawVideoFrame) data;
        // Every rejected frame is released here, while accepted frames are owned by frameQueue
        // until the loop or its shutdown releases them. Empty or wrong-sized frames are reported
        // through errorListener; frames that arrive while stopped or with a repeated timestamp are
        // dropped quietly.
        if (videoFrame.getSize() <= 0) {
            Logger.postReleaseError("empty input");
            videoFrame.release();
            errorListener.onError();
            return;
        }
        if (videoFrame.getSize() != frameSizeBytes()) {
            String message = String.format("invalid sized input: expected: %d, indeed: %d",
                    frameSizeBytes(), videoFrame.getSize()
            );
            Logger.postReleaseError(message);
            videoFrame.release();
            errorListener.onError();
            return;
        }

        if (stopped) {
            videoFrame.release();
            String message = String.format("stopped");
            Logger.d(TAG, message);
        } else if (videoFrame.getTimestamp() == lastTimestamp) {
            videoFrame.release();
            String message = String.format("VideoFrame disposed. duplicate timestamp:%d", lastTimestamp);
            Logger.d(TAG, message);
        } else {
            frameQueue.add(videoFrame);
            lastTimestamp = videoFrame.getTimestamp();
        }
    }

    @Override
    public final void setSink(Consumer<VideoFrame> sink) {
        this.sink = sink;
    }

    @Override
    public final void start(EncoderConfig config) {
        this.encoderConfig = config;
        Logger.d(TAG, "try semaphore.acquire()");
        try {
            // Blocks until the previous VideoStartTask has returned the permit, so runs never
            // overlap.
            semaphore.acquire();
        } catch (InterruptedException e) {
            Logger.postReleaseError("failed semaphore.acquire()", e);
            errorListener.onError();
            return;
        }
        Logger.d(TAG, "executed semaphore.acquire()");

        // リクエスト済みのビットレートを新しい設定に反映する
        if (requestedBitrate != -1)
            setBitrate(requestedBitrate);

        stopped = false;

        new Thread(new VideoStartTask(this)).start();

        Logger.d(TAG, "completed start()");
    }

    /**
     * 検査例外を宣言せずに送出します。
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so the cast lets a checked
        // exception pass without a throws clause. The RuntimeException return type exists only so
        // callers can write throw.
        throw (T) thrown;
    }
}
