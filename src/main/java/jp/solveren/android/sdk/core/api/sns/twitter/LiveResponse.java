package jp.solveren.android.sdk.core.api.sns.twitter;

/**
 * The answer to a request-token call: the request token and the page where the user authorizes
 * it.
 */
public final class LiveResponse {

    private final OAuthToken requestToken;
    private final String authorizeUrl;

    /**
     * The request token is needed again in getAccessToken, together with the verifier from the
     * callback.
     */
    public LiveResponse(OAuthToken requestToken, String authorizeUrl) {
        this.requestToken = requestToken;
        this.authorizeUrl = authorizeUrl;
    }

    public OAuthToken getRequestToken() {
        return requestToken;
    }

    public String getAuthorizeUrl() {
        return authorizeUrl;
    }
}
