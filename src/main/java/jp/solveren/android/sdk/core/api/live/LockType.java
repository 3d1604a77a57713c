package jp.solveren.android.sdk.core.api.live;

/**
 * コミュニティの配信枠の状態。
 */
public enum LockType {

    /** 他の番組が配信中 */
    LOCKED,

    /** 配信可能 */
    UNLOCKED
}
