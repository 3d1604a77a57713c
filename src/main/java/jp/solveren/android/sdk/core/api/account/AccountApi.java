/*
 * Sends a form POST to a service path with the default request headers and turns the JSON answer
 * into either its "data" object or an exception. The body is parsed before the status is looked
 * at, so any answer that is not a JSON object, success or error, ends in ResponseFormatException.
 * Error answers are mapped in a fixed order: a matching account error code first, then 503, then
 * whatever ErrorThrower throws for the status, with ServerErrorException as the fallback.
 */
package jp.solveren.android.sdk.core.api.account;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import jp.solveren.android.sdk.api.error.BadRequestException;
import jp.solveren.android.sdk.core.api.ApiRequest;
import jp.solveren.android.sdk.core.api.account.error.AccountRequestException;
import jp.solveren.android.sdk.core.api.exception.request.ResponseFormatException;
import jp.solveren.android.sdk.core.service.RequestHeaders;
import jp.solveren.android.sdk.internal.api.ErrorThrower;
import jp.solveren.android.sdk.internal.api.exception.general.ClientException;
import jp.solveren.android.sdk.internal.api.exception.http.ConflictException;
import jp.solveren.android.sdk.internal.api.exception.http.ForbiddenException;
import jp.solveren.android.sdk.internal.api.exception.http.NotFoundException;
import jp.solveren.android.sdk.internal.api.exception.http.ServerErrorException;
import jp.solveren.android.sdk.internal.api.exception.http.UnauthorizedException;
import jp.solveren.android.sdk.internal.core.ApiErrorParser.ErrorBody;
import jp.solveren.android.sdk.internal.core.exception.general.ResponseException;
import jp.solveren.android.sdk.internal.core.exception.general.ServiceUnavailableException;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.ApiException;
import jp.solveren.android.sdk.network.HttpResult;
import jp.solveren.android.sdk.network.HttpTransport;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * アカウント作成・連携APIの共通の呼び出しです (form POST, JSON answer {"data":{...}}).
 * An error body naming an ACCOUNT_* / EASY_SIGN_UP_* code becomes AccountRequestException; any
 * other error becomes the exception of its HTTP status.
 */
public final class AccountApi {

    private AccountApi() {
    }

    /**
     * @return 応答の"data"
     */
    public static JSONObject post(HttpTransport transport, ServiceProvider services, String path,
            Map<String, String> form) throws ApiException, AccountRequestException, ResponseFormatException,
            BadRequestException, UnauthorizedException, ForbiddenException, NotFoundException, ConflictException,
            ServiceUnavailableException, ServerErrorException {
        Map<String, String> headers = new HashMap<>();
        RequestHeaders.addDefaultHeaders(services, headers);
        HttpResult result = transport.post(ApiRequest.post(services, services.getStorage().buildUrl(path), headers, form));
        JSONObject body;
        try {
            body = new JSONObject(result.getBody());
        } catch (JSONException e) {
            throw new ResponseFormatException();
        }
        int status = result.getStatusCode();
        // Example: status 201 with {"data":{"token":"t"}} returns {"token":"t"}, while status 200
        // without a "data" object fails with ResponseFormatException.
        if (200 <= status && status < 300) {
            JSONObject data = body.optJSONObject("data");
            if (data == null) {
                throw new ResponseFormatException();
            }
            return data;
        }
        String code = body.optString("code");
        String message = body.optString("message");
        // optString gives an empty string for a missing code, so such answers skip this step. A
        // code with a matching prefix but no ApiErrorCode of the same name also falls through to
        // the status checks below. When a name matches, AccountRequestException is thrown whatever
        // the HTTP status was.
        if (code.startsWith("ACCOUNT_") || code.startsWith("EASY_SIGN_UP")) {
            for (ApiErrors.ApiErrorCode errorCode : ApiErrors.ApiErrorCode.values()) {
                if (errorCode.name().equals(code)) {
                    throw new AccountRequestException(errorCode, message);
                }
            }
        }
        if (status == 503) {
            throw new ServiceUnavailableException(message);
        }
        // Any exception ErrorThrower throws that is not a ClientException or ResponseException
        // leaves this method unchanged. Those two, or a normal return, end in the
        // ServerErrorException below.
        try {
            ErrorThrower.throwError(new ErrorBody(status, code, message));
        } catch (ClientException | ResponseException e) {
            // Any other status is a server error here.
        }
        throw new ServerErrorException(message);
    }
}
