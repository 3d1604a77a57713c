/*
 * Read-only view of a logged-in account. AuthenticationListener builds one on success, and
 * NicoNico.getCurrentUser builds one after rejecting a missing or empty id.
 */
package jp.solveren.android.sdk;

import jp.solveren.android.sdk.api.data.account.UserPlan;
import jp.solveren.android.sdk.api.data.account.ViewTransition;

/**
 * ログイン中のユーザーです。
 */
public final class NicoNicoUser {
    private final ViewTransition user;

    NicoNicoUser(ViewTransition user) {
        this.user = user;
    }

    /**
     * @return ユーザーID
     */
    public String getId() {
        return user.getId();
    }

    /**
     * @return ニックネーム
     */
    public String getNickname() {
        return user.getNickname();
    }

    /**
     * @return プレミアム会員の場合はtrue
     */
    public boolean isPremium() {
        // Any plan other than PREMIUM, null included, gives false.
        return user.getPlan() == UserPlan.PREMIUM;
    }

    /**
     * @return アイコンのURL
     */
    public String getIconUrl() {
        return user.getIconUrl();
    }
}
