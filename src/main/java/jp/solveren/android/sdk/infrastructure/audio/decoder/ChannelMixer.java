package jp.solveren.android.sdk.infrastructure.audio.decoder;

/**
 * Says whether decoded mono PCM is to be turned into stereo before it reaches the sink.
 */
public final class ChannelMixer {
    private final boolean conversionRequired;

    public ChannelMixer(boolean conversionRequired) {
        this.conversionRequired = conversionRequired;
    }

    /**
     * Fixed at construction, so one mixer can be shared between requests.
     */
    public final boolean isConversionRequired() {
        return conversionRequired;
    }
}
