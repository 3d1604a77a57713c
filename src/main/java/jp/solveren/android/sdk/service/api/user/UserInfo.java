/*
 * Immutable user record implementing ViewTransition; the constructor sets each of its five values
 * once, and the getters return them as they are.
 */
package jp.solveren.android.sdk.service.api.user;

import jp.solveren.android.sdk.api.data.account.UserPlan;
import jp.solveren.android.sdk.api.data.account.ViewTransition;

/**
 * ログイン中のユーザー情報 (stored on the clock by AccountCreateTask).
 */
public final class UserInfo implements ViewTransition {
    private final String nickname;
    private final UserPlan plan;
    private final String id;
    private final String token;
    private final String iconUrl;

    /**
     * The parameter order is nickname, plan, id, token, iconUrl. Because nickname, id, token and
     * iconUrl are all strings, passing them in the wrong order still compiles and silently swaps
     * the values.
     */
    public UserInfo(String nickname, UserPlan plan, String id, String token, String iconUrl) {
        this.nickname = nickname;
        this.plan = plan;
        this.id = id;
        this.token = token;
        this.iconUrl = iconUrl;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public UserPlan getPlan() {
        return plan;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getToken() {
        return token;
    }
}
