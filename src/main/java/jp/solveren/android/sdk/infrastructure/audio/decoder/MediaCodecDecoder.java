/*
 * Decodes one audio source, a file path or an app asset, into PCM written to an AudioSink, using
 * MediaExtractor for compressed samples and MediaCodec for decoding. Callers call start once, then
 * decode repeatedly until isFinished, may call seekTo in between, and end with release. Each
 * decode call writes at most one output buffer: it drains ready output first and only feeds one
 * more input sample when nothing was ready. State moves from IDLE to STARTED and to END_OF_STREAM
 * once input runs out and no output is pending; a seek returns it to STARTED, and release sets
 * RELEASED, which makes decode and seekTo do nothing.
 */
package jp.solveren.android.sdk.infrastructure.audio.decoder;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.audio.AudioSink;
import jp.solveren.android.sdk.infrastructure.audio.pcm.PcmDecoder;
import lombok.SneakyThrows;

public class MediaCodecDecoder extends PcmDecoder {
    private static final String TAG = MediaCodecDecoder.class.getSimpleName();
    private MediaExtractor extractor;
    private int state = DecoderState.IDLE;
    private MediaCodec codec;
    /**
     * Set when the extractor has no more samples; drainOutput turns it into END_OF_STREAM once no
     * output is ready.
     */
    private boolean endOfStream;
    private String source;
    private Context context;
    private ChannelMixer channelMixer;
    /**
     * Created on first need, only when the mixer asks for conversion.
     */
    private ChannelConverter resampler;
    /**
     * Before Lollipop these arrays are fetched once in start; from Lollipop on they are fetched
     * again before each use.
     */
    private ByteBuffer[] inputBuffers;
    private ByteBuffer[] outputBuffers;

    /**
     * A requested seek is stored here and applied at the start of the next decode call, on the
     * decoding thread.
     */
    private final SeekState seekState = new SeekState();

    private final class SeekState {
        private boolean seekPending;
        private long seekTimeUs;
    }

    public MediaCodecDecoder(final Context context, final String source, final ChannelMixer mixer) {
        this.context = context;
        this.source = source;
        channelMixer = mixer;
    }

    private static final class DecoderState {
        public static final int IDLE = 1;
        public static final int STARTED = 2;
        public static final int RELEASED = 3;
        public static final int END_OF_STREAM = 4;

        protected DecoderState() {
        }
    }

    /**
     * Writes at most one decoded buffer to the sink and returns whether it did; the loop refetches
     * the buffer array when the codec reports it changed and leaves on any other result.
     */
    private boolean drainOutput(final int timeoutUs, final AudioSink sink) {
        boolean didDrain = false;
        MediaCodec.BufferInfo info;
        int outputBufferIndex;

        while (true) {
            info = new MediaCodec.BufferInfo();
            outputBufferIndex = codec.dequeueOutputBuffer(info, timeoutUs);
            // Checked after every dequeue: once input ends and no output is ready, the decoder is
            // marked END_OF_STREAM.
            if (endOfStream && outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                state = DecoderState.END_OF_STREAM;
                Logger.d(TAG, "EOS decode output");
                return didDrain;
            }
            if (outputBufferIndex != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                break;
            }
            outputBuffers = codec.getOutputBuffers();
        }

        // Negative results other than those handled above, such as a format change or no output
        // yet, write nothing and return false.
        if (outputBufferIndex >= 0) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                outputBuffers = codec.getOutputBuffers();
            }

            // Inputはそのまま使う
            ByteBuffer input = outputBuffers[outputBufferIndex];
            ((Buffer) input).limit(input.position() + info.size);

            // ミキサーが変換を要求するときだけ変換する（出力サイズは2倍になる）
            if (channelMixer != null && channelMixer.isConversionRequired()) {
                if (resampler == null) {
                    resampler = new ChannelConverter();
                }
                ByteBuffer converted = resampler.convert(input);
                sink.write(converted, converted.position(), info.size * 2, 0);
            } else {
                sink.write(outputBuffers[outputBufferIndex], input.position(), info.size, 0);
            }
            ((Buffer) input).clear();

            codec.releaseOutputBuffer(outputBufferIndex, false);
            didDrain = true;
        }
        return didDrain;
    }

    /**
     * Lets checked exceptions from creating the codec pass out unchanged instead of being
     * declared.
     */
    @SneakyThrows
    public final void start() {
        if (state != DecoderState.IDLE) {
            Logger.postReleaseWarn("start called twice or more. ignoring...");
            return;
        }

        extractor = new MediaExtractor();

        try {
            // A leading slash means an absolute file path; anything else is treated as an asset
            // name.
            if (source.startsWith("/")) {
                // not in assets -- looks like full file path here
                FileInputStream fis = new FileInputStream(source);
                extractor.setDataSource(fis.getFD());
                fis.close();
            } else {
                AssetFileDescriptor afd = context.getAssets().openFd(source);
                extractor.setDataSource(
                        afd.getFileDescriptor(),
                        afd.getStartOffset(),
                        afd.getLength());
            }
        } catch (FileNotFoundException e) {
            // On an open failure the state stays IDLE, so decode does nothing and start may be
            // called again.
            Logger.postReleaseWarn("MediaExtractor::setDataSource() error.", e);
            return;
        } catch (IOException e) {
            Logger.postReleaseWarn("MediaExtractor::setDataSource() error.", e);
            return;
        }

        // Track 0 is assumed to be the audio track, and the channel mask defaults to 0 when the
        // format lacks one.
        extractor.selectTrack(0);
        MediaFormat format = extractor.getTrackFormat(0);
        int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        int channelMask = format.containsKey(MediaFormat.KEY_CHANNEL_MASK) ? format.getInteger(MediaFormat.KEY_CHANNEL_MASK) : 0;

        Logger.i(TAG, String.format("channelCount=%d, channelMask=%x", channelCount, channelMask));

        codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, null, null, 0);
        codec.start();
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            inputBuffers = codec.getInputBuffers();
            outputBuffers = codec.getOutputBuffers();
        }

        state = DecoderState.STARTED;
    }

    /**
     * Does nothing before start or after release; otherwise it clears the end-of-stream marks so
     * decode resumes, and clamps the target to the track.
     */
    public final void seekTo(final long timeUs) {
        if (state == DecoderState.RELEASED || state == DecoderState.IDLE) {
            return;
        }

        seekState.seekPending = true;

        if (extractor != null) {
            state = DecoderState.STARTED;
            endOfStream = false;
            long duration = extractor.getTrackFormat(0).getLong("durationUs");
            // For a 5,000,000 us track, 7,000,000 becomes 5,000,000 and -1 becomes 0.
            if (timeUs >= duration) {
                seekState.seekTimeUs = extractor.getTrackFormat(0).getLong("durationUs");
            } else if (timeUs < 0) {
                seekState.seekTimeUs = 0;
            } else {
                seekState.seekTimeUs = timeUs;
            }
            Logger.d(TAG, "seekTo " + seekState.seekTimeUs);
        }
    }

    public final void decode(final AudioSink sink) {
        if (state != DecoderState.STARTED) {
            Logger.d(TAG, "decoder finished decoding already. returning without calling callback");
            return;
        }

        // Ready output is handled first, with no wait; if a buffer was written, no new input is
        // fed on this call.
        if (drainOutput(0, sink)) {
            return;
        }

        if (seekState.seekPending) {
            Logger.i(TAG, "extractor.seekTo = " + seekState.seekTimeUs);
            // Seeks to the next sync sample at or after the target, so playback can begin slightly
            // later than asked.
            extractor.seekTo(seekState.seekTimeUs, MediaExtractor.SEEK_TO_NEXT_SYNC);
            seekState.seekPending = false;
        }

        // A track index of -1 means no samples remain; the drain below then marks END_OF_STREAM
        // once the codec has no output ready.
        if (extractor.getSampleTrackIndex() == -1) {
            // no more sample data -- end of stream
            endOfStream = true;
        } else {
            endOfStream = false;
            int inputBufferIndex = codec.dequeueInputBuffer(100000);
            // Keeps waiting in 100 ms steps until an input buffer frees up, so this call can
            // block.
            while (inputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                inputBufferIndex = codec.dequeueInputBuffer(100000);
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                inputBuffers = codec.getInputBuffers();
            }

            int sampleSize = extractor.readSampleData(
                    inputBuffers[inputBufferIndex], 0);
            // Each sample keeps the extractor's presentation time, then the extractor moves on to
            // the next one.
            codec.queueInputBuffer(inputBufferIndex, 0, sampleSize,
                    extractor.getSampleTime(), 0);
            extractor.advance();
        }

        // Waits up to 100 ms for output produced from the sample just queued.
        drainOutput(100000, sink);
    }

    /**
     * Safe to call more than once; each resource is released only if still held, then cleared.
     */
    public final synchronized void release() {
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
        state = DecoderState.RELEASED;
    }

    /**
     * Throws unless the state is STARTED, including after end of stream, and returns the
     * extractor's track format rather than the codec's output format.
     */
    public final MediaFormat getOutputFormat() {
        if (state != DecoderState.STARTED) {
            throw new IllegalStateException("Decoder has not started yet.");
        }
        return extractor != null ? extractor.getTrackFormat(0) : null;
    }

    /**
     * Becomes false again after a seek.
     */
    public final boolean isFinished() {
        return state == DecoderState.END_OF_STREAM;
    }
}
