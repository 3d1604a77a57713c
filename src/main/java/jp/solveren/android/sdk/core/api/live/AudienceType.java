package jp.solveren.android.sdk.core.api.live;

/**
 * 番組を視聴できる利用者の種類。
 */
public enum AudienceType {

    /** 誰でも */
    ALL,

    /** ログインした利用者 */
    NICONICO_USER,

    /** コミュニティのメンバー */
    COMMUNITY_USER
}
