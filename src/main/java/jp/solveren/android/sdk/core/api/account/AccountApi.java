package jp.solveren.android.sdk.core.api.account;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Map;

import jp.solveren.android.sdk.api.error.BadRequestException;
import jp.solveren.android.sdk.core.api.account.error.AccountRequestException;
import jp.solveren.android.sdk.core.api.exception.request.ResponseFormatException;
import jp.solveren.android.sdk.core.service.RequestHeaders;
import jp.solveren.android.sdk.internal.api.exception.http.ConflictException;
import jp.solveren.android.sdk.internal.api.exception.http.ForbiddenException;
import jp.solveren.android.sdk.internal.api.exception.http.NotFoundException;
import jp.solveren.android.sdk.internal.api.exception.http.ServerErrorException;
import jp.solveren.android.sdk.internal.api.exception.http.UnauthorizedException;
import jp.solveren.android.sdk.internal.core.exception.general.ServiceUnavailableException;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.ApiException;
import jp.solveren.android.sdk.network.HttpRequest;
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
        HttpResult result = transport.post(new FormRequest(services, services.getStorage().buildUrl(path), form));
        JSONObject body;
        try {
            body = new JSONObject(result.getBody());
        } catch (JSONException e) {
            throw new ResponseFormatException();
        }
        int status = result.getStatusCode();
        if (200 <= status && status < 300) {
            JSONObject data = body.optJSONObject("data");
            if (data == null) {
                throw new ResponseFormatException();
            }
            return data;
        }
        String code = body.optString("code");
        String message = body.optString("message");
        if (code.startsWith("ACCOUNT_") || code.startsWith("EASY_SIGN_UP")) {
            for (ApiErrors.ApiErrorCode errorCode : ApiErrors.ApiErrorCode.values()) {
                if (errorCode.name().equals(code)) {
                    throw new AccountRequestException(errorCode, message);
                }
            }
        }
        switch (status) {
            case 400:
                throw new BadRequestException(message);
            case 401:
                throw new UnauthorizedException(message);
            case 403:
                throw new ForbiddenException(message);
            case 404:
                throw new NotFoundException(message);
            case 409:
                throw new ConflictException(message);
            case 503:
                throw new ServiceUnavailableException(message);
            default:
                throw new ServerErrorException(message);
        }
    }

    /**
     * Form POST with the service's default headers.
     */
    private static final class FormRequest implements HttpRequest {
        private final ServiceProvider services;
        private final String url;
        private final Map<String, String> form;
        private final Map<String, String> headers = new HashMap<>();

        FormRequest(ServiceProvider services, String url, Map<String, String> form) {
            this.services = services;
            this.url = url;
            this.form = form;
            RequestHeaders.addDefaultHeaders(services, headers);
        }

        @Override
        public String getUserAgent() {
            return services.getStorage().getUserAgent();
        }

        @Override
        public String getAcceptLanguage() {
            return services.getStorage().getAcceptLanguage();
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public Map<String, String> getHeaders() {
            return headers;
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public Map<String, String> getFormParams() {
            return form;
        }

        @Override
        public String getBody() {
            return null;
        }

        @Override
        public HttpCookie getCookie() {
            return null;
        }
    }
}
