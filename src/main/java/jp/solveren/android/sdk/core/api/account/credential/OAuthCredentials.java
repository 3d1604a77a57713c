/*
 * Immutable holder for the one-time token that HttpAccountCreator sends as the "token" form field.
 */
package jp.solveren.android.sdk.core.api.account.credential;

/**
 * アカウント作成に使う一回限りのトークンです。
 */
public final class OAuthCredentials {

    private final String token;

    public OAuthCredentials(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
