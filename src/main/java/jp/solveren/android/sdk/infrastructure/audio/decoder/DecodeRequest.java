package jp.solveren.android.sdk.infrastructure.audio.decoder;

/**
 * One audio source to decode: an absolute file path or an asset name, the channel mixer to decode
 * with, and a tag the resulting decoder carries.
 */
public final class DecodeRequest {
    /**
     * A file path and an asset name share this one string.
     */
    private final String source;
    private final ChannelMixer options;
    /**
     * Not read here; it is handed back as given, null included.
     */
    private final Object tag;

    public DecodeRequest(final String source, final ChannelMixer options, final Object tag) {
        this.source = source;
        this.options = options;
        this.tag = tag;
    }

    public final String getSource() {
        return source;
    }

    public final ChannelMixer getOptions() {
        return options;
    }

    public final Object getTag() {
        return tag;
    }
}
