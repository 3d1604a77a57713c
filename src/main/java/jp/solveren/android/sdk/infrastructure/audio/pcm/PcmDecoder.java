package jp.solveren.android.sdk.infrastructure.audio.pcm;

/**
 * A decoder that turns an audio source into PCM, handed to a DecodeListener together with the tag
 * of the request that made it.
 */
public abstract class PcmDecoder {
    private Object tag;

    /**
     * Replaces any earlier tag; nothing in this class reads it.
     */
    public final void setTag(Object tag) {
        this.tag = tag;
    }
}
