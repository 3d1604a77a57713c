/*
 * Registers a profile for an account made in the sign-up session. The session and profile fields
 * go as a form through AccountApi.post, and the answer's data must hold a non-empty userId. The
 * HTTP-status exceptions from AccountApi other than ServerErrorException are rewrapped as
 * AccountRequestException with the same error code and message, so callers see only the four
 * exception types AccountLinker declares.
 */
package jp.solveren.android.sdk.core.api.account.linkage.request;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import jp.solveren.android.sdk.api.error.BadRequestException;
import jp.solveren.android.sdk.core.api.account.AccountApi;
import jp.solveren.android.sdk.core.api.account.error.AccountRequestException;
import jp.solveren.android.sdk.core.api.exception.request.ResponseFormatException;
import jp.solveren.android.sdk.core.model.account.profile.AccountProfile;
import jp.solveren.android.sdk.internal.api.exception.http.ConflictException;
import jp.solveren.android.sdk.internal.api.exception.http.ForbiddenException;
import jp.solveren.android.sdk.internal.api.exception.http.NotFoundException;
import jp.solveren.android.sdk.internal.api.exception.http.ServerErrorException;
import jp.solveren.android.sdk.internal.api.exception.http.UnauthorizedException;
import jp.solveren.android.sdk.internal.core.exception.general.ServiceUnavailableException;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.ApiException;
import jp.solveren.android.sdk.network.HttpTransport;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * POST /v1/recsdk/accounts/profile (session, sex, birthday, country, prefecture) でプロフィールを
 * 登録します。Errors of other HTTP statuses are reported as AccountRequestException with their code.
 */
public final class HttpAccountLinker implements AccountLinker {

    private static final String PATH = "/v1/recsdk/accounts/profile";

    private final HttpTransport transport;
    private final ServiceProvider services;

    public HttpAccountLinker(HttpTransport transport, ServiceProvider services) {
        this.transport = transport;
        this.services = services;
    }

    @Override
    public AccountLinkResult link(AccountProfile profile, String session)
            throws ApiException, AccountRequestException, ResponseFormatException, ServerErrorException {
        Map<String, String> form = new HashMap<>();
        form.put("session", session);
        // Gender and country are sent as their codes; both must be non-null, since getCode is
        // called on them directly.
        form.put("sex", profile.getGender().getCode());
        form.put("birthday", profile.getBirthday());
        form.put("country", profile.getCountry().getCode());
        // Prefecture is optional: when the profile has none, the field is left out of the form
        // rather than sent empty.
        if (profile.getPrefecture() != null) {
            form.put("prefecture", String.valueOf(profile.getPrefecture().getCode()));
        }
        JSONObject data;
        try {
            data = AccountApi.post(transport, services, PATH, form);
        } catch (BadRequestException | UnauthorizedException | ForbiddenException | NotFoundException
                | ConflictException | ServiceUnavailableException e) {
            // Keeps the error code and message of the caught exception; ServerErrorException is
            // not caught and passes through unchanged.
            throw new AccountRequestException(e.getErrorCode(), e.getMessage());
        }
        String userId = data.optString("userId");
        // optString yields an empty string for a missing userId, so a missing value and an empty
        // one both end here.
        if (userId.isEmpty()) {
            throw new ResponseFormatException();
        }
        return new AccountLinkResult(userId);
    }
}
