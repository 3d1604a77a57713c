package jp.solveren.android.sdk.infrastructure.audio.decoder;

import android.content.Context;

import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.audio.pcm.PcmDecoder;

/**
 * Makes a started decoder for an audio source.
 */
public final class AudioDecoderFactory {

    /**
     * Returns null when the source cannot be opened or decoded.
     */
    public static PcmDecoder create(final Context context, final String source, final ChannelMixer mixer) {
        final MediaCodecDecoder decoder = new MediaCodecDecoder(context, source, mixer);
        try {
            decoder.start();
            // A source that could not be opened leaves the decoder unstarted, and this throws.
            decoder.getOutputFormat();
            return decoder;
        } catch (Exception e) {
            Logger.postReleaseWarn("could not start decoder for " + source, e);
            // The decoder is released before null is returned, so a failed source holds no codec;
            // callers must check for null.
            decoder.release();
            return null;
        }
    }
}
