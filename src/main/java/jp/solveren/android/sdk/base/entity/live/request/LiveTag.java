package jp.solveren.android.sdk.base.entity.live.request;

/**
 * 番組作成時に付けるタグです。A locked tag cannot be removed from the program.
 */
public final class LiveTag {

    private final String name;

    private final boolean locked;

    /**
     * The tag is immutable. Name and locked flag are stored exactly as given.
     */
    public LiveTag(String name, boolean locked) {
        this.name = name;
        this.locked = locked;
    }

    public String getName() {
        return name;
    }

    public boolean isLocked() {
        return locked;
    }
}
