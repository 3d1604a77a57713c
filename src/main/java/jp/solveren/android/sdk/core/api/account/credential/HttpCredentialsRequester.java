/*
 * Gets the one-time sign-up token by posting the application's client credentials, taken from the
 * ServiceProvider's signer, through AccountApi.post. That call adds the default headers, builds
 * the URL and maps error answers. The answer's data object must hold a non-empty token, which is
 * wrapped in OAuthCredentials for the account creation call.
 */
package jp.solveren.android.sdk.core.api.account.credential;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import jp.solveren.android.sdk.api.error.BadRequestException;
import jp.solveren.android.sdk.core.api.account.AccountApi;
import jp.solveren.android.sdk.core.api.account.error.AccountRequestException;
import jp.solveren.android.sdk.core.api.exception.request.ResponseFormatException;
import jp.solveren.android.sdk.core.network.service.Signer;
import jp.solveren.android.sdk.internal.api.exception.http.ConflictException;
import jp.solveren.android.sdk.internal.api.exception.http.ForbiddenException;
import jp.solveren.android.sdk.internal.api.exception.http.NotFoundException;
import jp.solveren.android.sdk.internal.api.exception.http.ServerErrorException;
import jp.solveren.android.sdk.internal.api.exception.http.UnauthorizedException;
import jp.solveren.android.sdk.internal.core.exception.general.ServiceUnavailableException;
import jp.solveren.android.sdk.network.ApiException;
import jp.solveren.android.sdk.network.HttpTransport;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * POST /v1/recsdk/accounts/token (the app's client id and secret) で、アカウント作成用の
 * 一回限りのトークンを取得します。
 */
public final class HttpCredentialsRequester implements CredentialsRequester {

    /**
     * Relative path; the base URL is added inside AccountApi.post.
     */
    private static final String PATH = "/v1/recsdk/accounts/token";

    private final HttpTransport transport;
    private final ServiceProvider services;

    public HttpCredentialsRequester(HttpTransport transport, ServiceProvider services) {
        this.transport = transport;
        this.services = services;
    }

    @Override
    public OAuthCredentials request() throws BadRequestException, ForbiddenException, NotFoundException,
            UnauthorizedException, ConflictException, ServiceUnavailableException, ServerErrorException,
            ResponseFormatException, ApiException, AccountRequestException {
        // Read from the signer on every call rather than held in a field.
        Signer.ClientCredentials client = services.getSigner().getClientCredentials();
        Map<String, String> form = new HashMap<>();
        form.put("client_id", client.getClientId());
        form.put("client_secret", client.getClientSecret());
        JSONObject data = AccountApi.post(transport, services, PATH, form);
        // optString returns an empty string when the key is missing, so a missing token and an
        // empty one both end in ResponseFormatException; e.g. {"token":""} and {} both fail.
        String token = data.optString("token");
        if (token.isEmpty()) {
            throw new ResponseFormatException();
        }
        return new OAuthCredentials(token);
    }
}
