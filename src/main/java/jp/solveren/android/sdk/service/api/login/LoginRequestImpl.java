package jp.solveren.android.sdk.service.api.login;

import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.api.data.account.UserPlan;
import jp.solveren.android.sdk.core.api.live.LiveApiCall;
import jp.solveren.android.sdk.core.api.request.response.ResponseParseException;
import jp.solveren.android.sdk.internal.core.auth.AccessToken;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpTransport;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * Reads the logged-in user from the user API (GET /v1/user with the session's access token:
 * {"id", "nickname", "premium", "iconUrl"}). The answer is fetched once and both getters read it;
 * a 401 throws RequestException, so the caller can refresh the token and try again.
 */
public final class LoginRequestImpl implements LoginRequest {

    private static final String PATH_USER = "/v1/user";

    private final HttpTransport transport;
    private final ServiceProvider services;
    /**
     * Cached answer, null until the first successful fetch; both getters share it.
     */
    private JSONObject user;

    public LoginRequestImpl(HttpTransport transport, ServiceProvider services) {
        this.transport = transport;
        this.services = services;
    }

    @Override
    public LoginCredentials getCredentials() throws ApiErrors {
        JSONObject json = fetch();
        // Read after fetch, so a failed fetch throws before the session is read.
        AccessToken token = services.getClock().getSession().getAccessToken();
        try {
            // id and nickname are required and throw when missing; premium is optional and counts
            // as REGULAR when absent or false.
            return new LoginCredentials(json.getString("id"), json.getString("nickname"),
                    json.optBoolean("premium") ? UserPlan.PREMIUM : UserPlan.REGULAR,
                    null == token ? "" : token.getAccessToken());
        } catch (JSONException e) {
            throw new ResponseParseException();
        }
    }

    @Override
    public LoginIdentity getIdentity() throws ApiErrors {
        // optString gives an empty string, not null, when iconUrl is missing.
        return new LoginIdentity(fetch().optString("iconUrl"));
    }

    private JSONObject fetch() throws ApiErrors {
        // A fetch that throws leaves user null, so the next getter call requests again.
        if (null == user) {
            try {
                user = new JSONObject(LiveApiCall.get(transport, services, PATH_USER));
            } catch (JSONException e) {
                throw new ResponseParseException();
            }
        }
        return user;
    }
}
