package jp.solveren.android.sdk.core.api.sns.twitter;

/**
 * An OAuth 1.0a token and its secret (a request token or an access token).
 */
public final class OAuthToken {

    private final String token;
    private final String secret;

    /**
     * The secret may be null when the reply lacks "oauth_token_secret".
     */
    public OAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }
}
