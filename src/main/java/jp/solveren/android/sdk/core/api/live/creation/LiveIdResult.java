/*
 * Holds the id that the create-program call returned in its JSON "id" key.
 */
package jp.solveren.android.sdk.core.api.live.creation;

/**
 * 番組作成の結果。
 */
public final class LiveIdResult {

    private final String liveId;

    public LiveIdResult(String liveId) {
        this.liveId = liveId;
    }

    /**
     * @return 作成された番組ID
     */
    public String getLiveId() {
        return liveId;
    }
}
