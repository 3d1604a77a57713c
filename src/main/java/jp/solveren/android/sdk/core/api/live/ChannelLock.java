package jp.solveren.android.sdk.core.api.live;

/**
 * コミュニティの配信枠です。
 */
public interface ChannelLock {

    /**
     * @return コミュニティID
     */
    String getCommunityId();

    /**
     * @return 配信枠の状態
     */
    LockType getLockType();
}
