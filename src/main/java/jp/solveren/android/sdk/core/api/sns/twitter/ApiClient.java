/*
 * Runs the Twitter link flow over the given HttpTransport. requestToken gets a request token and
 * the URL of the authorize page. getAccessToken trades that token and the verifier from the
 * callback for an access token. postTweet later sends a status using the access token it loads
 * from the token store. Every call goes through send, which posts a form with the OAuth values in
 * an Authorization header and turns any non-2xx status into the exception built by parseError. The
 * token answers are form-encoded and read by parseForm, and the client itself keeps no token
 * between calls.
 */
package jp.solveren.android.sdk.core.api.sns.twitter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.solveren.android.sdk.core.api.ApiRequest;
import jp.solveren.android.sdk.core.network.util.DataUrlEncoder;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpResult;
import jp.solveren.android.sdk.network.HttpTransport;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.twitter.error.TwitterApiErrorDetail;
import jp.solveren.android.sdk.twitter.error.TwitterApiException;

/**
 * Twitter link and share: the OAuth 1.0a request-token and access-token calls and the tweet
 * post. The endpoints are resolved against the service URL setting. A failed call throws
 * TwitterApiException with the HTTP status and the error list of the response.
 */
public final class ApiClient {

    /** Where the authorization page sends the user back to, with oauth_token and oauth_verifier. */
    public static final String CALLBACK_URL = "https://localhost/twitter/callback";

    private final HttpTransport httpClient;
    private final ServiceProvider sdkContext;

    public ApiClient(HttpTransport httpClient, ServiceProvider sdkContext) {
        this.httpClient = httpClient;
        this.sdkContext = sdkContext;
    }

    public LiveResponse requestToken() throws ApiErrors {
        Map<String, String> oauth = new HashMap<>();
        oauth.put("oauth_callback", CALLBACK_URL);
        // Only oauth_callback is sent; if a key is missing from the answer, the matching token
        // field is null, because parseForm adds only the pairs it found.
        Map<String, String> result = parseForm(send("/twitter/oauth/request_token", oauth, null));
        OAuthToken requestToken = new OAuthToken(result.get("oauth_token"), result.get("oauth_token_secret"));
        Map<String, String> query = new HashMap<>();
        query.put("oauth_token", requestToken.getToken());
        // The authorize URL is the service's /twitter/oauth/authorize with oauth_token set to this
        // request token, so the user approves exactly the token that is returned with it.
        return new LiveResponse(requestToken,
                DataUrlEncoder.appendQuery(sdkContext.getStorage().buildUrl("/twitter/oauth/authorize"), query));
    }

    public OAuthToken getAccessToken(OAuthToken request, String verifier) throws ApiErrors {
        Map<String, String> oauth = new HashMap<>();
        oauth.put("oauth_token", request.getToken());
        oauth.put("oauth_verifier", verifier);
        // Only the request token and the verifier go into the header, not the request token's
        // secret; the answer's token and secret become the access token, which is returned but not
        // stored here.
        Map<String, String> result = parseForm(send("/twitter/oauth/access_token", oauth, null));
        return new OAuthToken(result.get("oauth_token"), result.get("oauth_token_secret"));
    }

    /**
     * Tweets the text with the access token kept in the clock's token store.
     */
    public void postTweet(String status) throws ApiErrors {
        // The token is loaded from storage on every call; if none is stored, the header carries an
        // empty oauth_token, and a non-2xx answer then surfaces from send as TwitterApiException.
        OAuthToken accessToken = sdkContext.getClock().getTokenStore().load();
        Map<String, String> oauth = new HashMap<>();
        oauth.put("oauth_token", accessToken == null ? "" : accessToken.getToken());
        Map<String, String> form = new HashMap<>();
        form.put("status", status);
        // The response body is discarded, so success means only that send threw no exception.
        send("/twitter/1.1/statuses/update.json", oauth, form);
    }

    private String send(String path, Map<String, String> oauth, Map<String, String> form) throws ApiErrors {
        // A null form is replaced by an empty map, so ApiRequest.post is never given a null form.
        HttpResult result = httpClient.post(ApiRequest.post(sdkContext, sdkContext.getStorage().buildUrl(path),
                oauthHeaders(oauth), form == null ? new HashMap<String, String>() : form));
        // Integer division keeps only the status class: 200 and 204 give 2 and pass, while 302
        // gives 3 and 404 gives 4, and both of those are thrown.
        if (result.getStatusCode() / 100 != 2) {
            throw parseError(result);
        }
        return result.getBody();
    }

    /** Twitter's error body: {"errors":[{"code":N,"message":"..."}]}. */
    private static TwitterApiException parseError(HttpResult result) {
        List<TwitterApiErrorDetail> details = new ArrayList<>();
        String message = "HTTP " + result.getStatusCode();
        try {
            JSONArray errors = new JSONObject(result.getBody()).getJSONArray("errors");
            for (int i = 0; i < errors.length(); i++) {
                JSONObject error = errors.getJSONObject(i);
                // Every entry becomes a detail even when fields are missing: code falls back to 0
                // and message to an empty string.
                details.add(new TwitterApiErrorDetail(error.optInt("code"), error.optString("message")));
            }
            // The first error's message, if it has one, replaces the status text; an error object
            // without "message" keeps the status text, such as "HTTP 403".
            if (errors.length() > 0) {
                message = errors.getJSONObject(0).optString("message", message);
            }
        } catch (JSONException | NullPointerException e) {
            // A body that is not the error JSON keeps the status line as the message.
        }
        return new TwitterApiException(result.getStatusCode(), message, details);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> map = new HashMap<>();
        if (body != null) {
            // Splits on "&" and then at the first "=", so
            // "oauth_token=ab&oauth_token_secret=c%3Dd" gives the secret "c=d". Pairs with no "="
            // or with an empty name are skipped, a repeated name keeps its last value, and only
            // values are percent-decoded, not names.
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), android.net.Uri.decode(pair.substring(eq + 1)));
                }
            }
        }
        return map;
    }

    /** The OAuth parameters go in the Authorization header: OAuth name="value", ... */
    private static Map<String, String> oauthHeaders(Map<String, String> oauth) {
        StringBuilder header = new StringBuilder("OAuth ");
        for (Map.Entry<String, String> entry : oauth.entrySet()) {
            // A separator goes before every pair but the first; the pair order follows HashMap
            // iteration, not insertion order.
            if (header.length() > "OAuth ".length()) {
                header.append(", ");
            }
            // Each value goes through DataUrlEncoder.encode and is wrapped in double quotes,
            // giving name="encoded value" pairs.
            header.append(entry.getKey()).append("=\"").append(DataUrlEncoder.encode(entry.getValue())).append('"');
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", header.toString());
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }
}
