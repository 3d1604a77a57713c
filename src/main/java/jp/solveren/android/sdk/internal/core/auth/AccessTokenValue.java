/*
 * Holds the values from a token endpoint answer in final fields that the constructor sets once.
 * The AccessToken getters return the stored access token, type and refresh token as given.
 */
package jp.solveren.android.sdk.internal.core.auth;

import java.util.Calendar;

/**
 * トークンエンドポイントの応答から作るアクセストークン。
 */
public final class AccessTokenValue implements AccessToken {

    private final String accessToken;
    private final String tokenType;
    /**
     * The constructor stores the caller's Calendar reference as it is, so later changes to that
     * object show through this field.
     */
    private final Calendar expiresAt;
    private final String refreshToken;
    private final String scope;
    private final String idToken;

    public AccessTokenValue(String accessToken, String tokenType, Calendar expiresAt, String refreshToken,
            String scope, String idToken) {
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        this.expiresAt = expiresAt;
        this.refreshToken = refreshToken;
        this.scope = scope;
        this.idToken = idToken;
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String getTokenType() {
        return tokenType;
    }

    @Override
    public String getRefreshToken() {
        return refreshToken;
    }

}
