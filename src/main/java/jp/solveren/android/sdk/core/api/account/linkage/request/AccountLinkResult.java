/*
 * Immutable result of profile registration, holding the user id read from the answer as a
 * non-empty string.
 */
package jp.solveren.android.sdk.core.api.account.linkage.request;

/**
 * プロフィール登録(アカウント連携)の結果です。
 */
public final class AccountLinkResult {

    private final String userId;

    public AccountLinkResult(String userId) {
        this.userId = userId;
    }

    /**
     * @return プロフィールを登録したユーザーのID
     */
    public String getUserId() {
        return userId;
    }
}
