package jp.solveren.android.sdk.core.network.url;

/**
 * A URL with one "%s" for an id, and one query parameter added to it.
 */
public final class UrlTemplate {
    /**
     * Has one "%s" for the id, e.g. base + "/watch/%s"; key and value form one pair such as
     * ref=sdk.
     */
    private final String format;
    private final String key;
    private final String value;

    public UrlTemplate(final String format, final String key, final String value) {
        this.format = format;
        this.key = key;
        this.value = value;
    }

    public final String getFormat() {
        return format;
    }

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }
}
