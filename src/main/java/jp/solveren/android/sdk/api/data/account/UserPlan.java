package jp.solveren.android.sdk.api.data.account;

/**
 * ユーザーのプランです。
 */
public enum UserPlan {

    /** 一般会員 */
    REGULAR,

    /** プレミアム会員 */
    PREMIUM
}
