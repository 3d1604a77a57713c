/*
 * Creates an account through AccountApi.post, which supplies the default headers, base URL and
 * error mapping, and turns the returned data object into an AccountCreateResult. Only the form and
 * the field checks are done here, so the error behaviour is that of AccountApi.
 */
package jp.solveren.android.sdk.core.api.account;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import jp.solveren.android.sdk.api.error.BadRequestException;
import jp.solveren.android.sdk.core.api.account.credential.OAuthCredentials;
import jp.solveren.android.sdk.core.api.account.error.AccountRequestException;
import jp.solveren.android.sdk.core.api.exception.request.ConnectionException;
import jp.solveren.android.sdk.core.api.exception.request.ResponseFormatException;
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
 * POST /v1/recsdk/accounts (mail, nickname, one-time token) でアカウントを作成します。
 */
public final class HttpAccountCreator implements AccountCreator {

    /**
     * Resolved against the service base URL by the storage's buildUrl inside AccountApi.
     */
    private static final String PATH = "/v1/recsdk/accounts";

    private final HttpTransport transport;
    private final ServiceProvider services;

    public HttpAccountCreator(HttpTransport transport, ServiceProvider services) {
        this.transport = transport;
        this.services = services;
    }

    @Override
    public AccountCreateResult create(String email, String nickname, OAuthCredentials credentials)
            throws BadRequestException, ForbiddenException, NotFoundException, UnauthorizedException,
            ConflictException, ConnectionException, ServiceUnavailableException, ServerErrorException,
            ResponseFormatException, ApiException, AccountRequestException {
        Map<String, String> form = new HashMap<>();
        form.put("mail", email);
        form.put("nickname", nickname);
        // The token comes from credentials fetched beforehand; credentials must not be null, since
        // getToken is called on it directly.
        form.put("token", credentials.getToken());
        JSONObject data = AccountApi.post(transport, services, PATH, form);
        // All three keys must be present, but their values are not checked: a userId that optInt
        // cannot read as an int becomes 0.
        if (!data.has("userId") || !data.has("mail") || !data.has("session")) {
            throw new ResponseFormatException();
        }
        // The mail address goes into the result's second field and the session into its third, in
        // the order the AccountCreateResult constructor takes them.
        return new AccountCreateResult(data.optInt("userId"), data.optString("mail"), data.optString("session"));
    }
}
