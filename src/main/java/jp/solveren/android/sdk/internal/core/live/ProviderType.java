package jp.solveren.android.sdk.internal.core.live;

/**
 * 番組の提供元の種類です。
 */
public enum ProviderType {

    /** チャンネル */
    CHANNEL("channel"),

    /** コミュニティ */
    COMMUNITY("community"),

    /** 公式 */
    OFFICIAL("official");

    /**
     * The value is the string sent to the API as the "provider" query parameter.
     */
    private final String value;

    private ProviderType(String value) {
        this.value = value;
    }

    /**
     * String concatenation and String.valueOf give "channel", not "CHANNEL"; use name() for the
     * constant's name.
     */
    @Override
    public final String toString() {
        return value;
    }
}
