/*
 * Immutable record of the logged-in user's ID, nickname, plan and session token; the constructor
 * sets each value once and its getter returns it unchanged.
 */
package jp.solveren.android.sdk.service.api.login;

import jp.solveren.android.sdk.api.data.account.UserPlan;

/**
 * ログイン中のユーザーのID、ニックネーム、プランと、取得に使ったアクセストークン。
 */
public final class LoginCredentials {
    private final String userId;
    private final String nickname;
    private final UserPlan plan;
    /**
     * LoginRequestImpl fills this with the access token string of the session, or with an empty
     * string when the session has no token.
     */
    private final String sessionToken;

    public LoginCredentials(String userId, String nickname, UserPlan plan, String sessionToken) {
        this.userId = userId;
        this.nickname = nickname;
        this.plan = plan;
        this.sessionToken = sessionToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public UserPlan getPlan() {
        return plan;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
