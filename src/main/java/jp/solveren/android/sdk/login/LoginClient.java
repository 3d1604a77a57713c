/*
 * Performs the login call over HTTP. login builds the endpoint URL from the provider's storage,
 * wraps the credentials in a form-encoded POST request, sends it through the injected transport
 * and hands the response body to a new LoginResponseParser. The request type is an inner class
 * that reads the site, user agent and accept language from the enclosing client's config, so it
 * can only be created through a LoginClient instance.
 */
package jp.solveren.android.sdk.login;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Map;

import jp.solveren.android.sdk.internal.api.common.exception.ApiErrorException;
import jp.solveren.android.sdk.internal.core.exception.general.NetworkException;
import jp.solveren.android.sdk.internal.core.exception.general.ResponseException;
import jp.solveren.android.sdk.internal.api.login.exception.CommonLoginErrorException;
import jp.solveren.android.sdk.internal.api.login.exception.LoginError1Exception;
import jp.solveren.android.sdk.internal.api.login.exception.LoginError2Exception;
import jp.solveren.android.sdk.internal.api.login.exception.LoginError31Exception;
import jp.solveren.android.sdk.internal.api.login.exception.LoginError3Exception;
import jp.solveren.android.sdk.internal.api.login.exception.LoginError4Exception;
import jp.solveren.android.sdk.internal.api.login.exception.LoginError5Exception;
import jp.solveren.android.sdk.internal.api.login.exception.LoginError6Exception;
import jp.solveren.android.sdk.internal.api.login.exception.LoginError7Exception;
import jp.solveren.android.sdk.network.ApiException;
import jp.solveren.android.sdk.network.HttpRequest;
import jp.solveren.android.sdk.network.HttpResult;
import jp.solveren.android.sdk.network.HttpTransport;
import jp.solveren.android.sdk.network.ServiceProvider;

public final class LoginClient implements LoginApi {

	/**
	 * Injected transport that performs the single POST in login; this class does not open
	 * connections itself.
	 */
	private final HttpTransport httpClient;

	/**
	 * Supplies the storage that provides the base URL, site, user agent and accept language. The
	 * storage is queried again at each use rather than cached.
	 */
	private final ServiceProvider config;


    /**
     * コンストラクタ
     *
     * @param httpClient httpClient
     * @param config config
     */
	public LoginClient(HttpTransport httpClient, ServiceProvider config) {
        this.httpClient = httpClient;
        this.config = config;
    }

    /**
     * ログイン処理を行います。
     *
     * @param mailTel メールアドレスまたは電話番号
     * @param password パスワード
     * @return セッション情報
     * @throws ApiErrorException エラーコード0が返された場合
     * @throws NetworkException 応答が不正な場合
     * @throws ResponseException 未知のエラーコードが返された場合
     */
    @Override
    public final SessionInfo login(String mailTel, String password) throws ApiErrorException, NetworkException, ResponseException, LoginError6Exception, LoginError3Exception, LoginError31Exception, LoginError2Exception, LoginError1Exception, LoginError7Exception, LoginError4Exception, LoginError5Exception, CommonLoginErrorException, ApiException {
        // buildUrl turns the fixed path into the full endpoint address.
        final String url = config.getStorage().buildUrl("/api/v1/login");
        LoginRequest request = new LoginRequest(url, mailTel, password);

        HttpResult result = httpClient.post(request);
        // A new parser is created on each call because the parser keeps the values it reads in
        // instance fields that are never reset. Login errors are detected from the XML body, not
        // from the HTTP result.
        return new LoginResponseParser().parseLoginResponse(result.getBody());
    }

    /**
     * A non-static inner class, because it reads config from the enclosing LoginClient.
     */
    public final class LoginRequest implements HttpRequest {
        private final String url;

        private final Map<String, String> params;

        public LoginRequest(String url, String mailTel, String password) {
            this.url = url;
            // The site and the credentials travel as form parameters, matching the URL-encoded
            // Content-Type below. The site is read from storage when the request is built.
            params = new HashMap<>();
            params.put("site", config.getStorage().getSite());
            params.put("mail_tel", mailTel);
            params.put("password", password);
        }

        @Override
        public final String getUserAgent() {
            return config.getStorage().getUserAgent();
        }

        @Override
        public final String getAcceptLanguage() {
            return config.getStorage().getAcceptLanguage();
        }

        @Override
        public final String getUrl() {
            return url;
        }

        @Override
        public final Map<String, String> getHeaders() {
            // A new map is built on each call, so a caller that adds headers does not change later
            // requests.
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            return headers;
        }

        @Override
        public final Map<String, String> getParams() {
            // Returns null rather than an empty map, since all data travels in the form
            // parameters; there is also no raw body and no cookie.
            return null;
        }

        @Override
        public final Map<String, String> getFormParams() {
            return params;
        }

        @Override
        public final String getBody() {
            return null;
        }

        @Override
        public final HttpCookie getCookie() {
            return null;
        }
    }
}
