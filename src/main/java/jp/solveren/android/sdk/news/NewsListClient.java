/*
 * Retrieves the news list for this client. fetchNews builds the news endpoint URL and wraps it,
 * together with the device values from ClientInfo, in a NewsRequest. It sends a GET through the
 * transport and hands a 200 body to NewsParser; any other status goes through ApiErrorParser and
 * ApiErrorThrower. NewsRequest captures its query parameters and headers once, when it is
 * constructed, while the user agent and accept language are read from storage each time the
 * transport asks for them.
 */
package jp.solveren.android.sdk.news;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.solveren.android.sdk.internal.core.ApiErrorParser;
import jp.solveren.android.sdk.internal.core.ApiErrorThrower;
import jp.solveren.android.sdk.internal.core.ApiHeaderBuilder;
import jp.solveren.android.sdk.internal.core.exception.general.NetworkException;
import jp.solveren.android.sdk.internal.core.exception.general.ResponseException;
import jp.solveren.android.sdk.internal.core.exception.general.ServiceUnavailableException;
import jp.solveren.android.sdk.api.error.BadRequestException;
import jp.solveren.android.sdk.internal.api.exception.http.ConflictException;
import jp.solveren.android.sdk.internal.core.exception.http.GoneException;
import jp.solveren.android.sdk.internal.core.exception.http.MethodNotAllowedException;
import jp.solveren.android.sdk.internal.core.exception.http.PaymentRequiredException;
import jp.solveren.android.sdk.internal.api.exception.http.UnauthorizedException;
import jp.solveren.android.sdk.network.ApiException;
import jp.solveren.android.sdk.network.HttpRequest;
import jp.solveren.android.sdk.network.HttpResult;
import jp.solveren.android.sdk.network.HttpTransport;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * APIを利用してお知らせ一覧を取得するクライアントです。
 * 
 */
public final class NewsListClient implements NewsService {

    private final HttpTransport httpClient;

    private final ServiceProvider apiSettings;

    /**
     * Read again on every fetch, when each NewsRequest is built.
     */
    private final ClientInfo clientInfo;

    public NewsListClient(HttpTransport httpClient, ServiceProvider apiSettings, ClientInfo clientInfo) {
        this.httpClient = httpClient;
        this.apiSettings = apiSettings;
        this.clientInfo = clientInfo;
    }

    @Override
    public final List<NewsItem> fetchNews() throws ServiceUnavailableException, NetworkException,
            ResponseException, BadRequestException, UnauthorizedException, PaymentRequiredException,
            MethodNotAllowedException, ConflictException, GoneException, ApiException {
        String apiUrl = this.apiSettings.getStorage().buildNewsApiUrl("/v1/recsdk/news.json");

        HttpResult response = this.httpClient.get(new NewsRequest(apiUrl, apiSettings, this.clientInfo));
        String responseBody = response.getBody();

        // Only exactly 200 is treated as success; other statuses, including other 2xx codes, take
        // the error path.
        if (response.getStatusCode() != 200) {
            ApiErrorThrower.throwError(ApiErrorParser.parse(responseBody));
        }

        return NewsParser.parseNewsList(responseBody);
    }

    /**
     * Non-static inner request, created fresh for each fetch; it returns null for the form
     * parameters, the raw body and the cookie.
     */
    private final class NewsRequest implements HttpRequest {

        private final String path;

        private final ServiceProvider settings;

        private final Map<String, String> queryParams;

        private final Map<String, String> headers;

        public NewsRequest(String path, ServiceProvider settings, ClientInfo clientInfo) {
            this.path = path;
            this.settings = settings;

            // パラメータを展開
            this.queryParams = new HashMap<String, String>();
            // String.valueOf turns a null getter result into the literal text "null", so all five
            // keys are always present.
            this.queryParams.put("osType", String.valueOf(clientInfo.getOsType()));
            this.queryParams.put("sdkVersion", String.valueOf(clientInfo.getSdkVersion()));
            this.queryParams.put("serviceType", String.valueOf(clientInfo.getServiceType()));
            this.queryParams.put("clientId", String.valueOf(clientInfo.getClientId()));
            this.queryParams.put("language", String.valueOf(clientInfo.getLanguage()));

            // Headers are computed once, when the request is built, unlike the user agent and
            // language, which getUserAgent and getAcceptLanguage read on each call.
            this.headers = new HashMap<String, String>();
            ApiHeaderBuilder.populate(settings, headers);
        }

        @Override
        public final String getUserAgent() {
            return this.settings.getStorage().getUserAgent();
        }

        @Override
        public final String getAcceptLanguage() {
            return this.settings.getStorage().getAcceptLanguage();
        }

        @Override
        public final String getUrl() {
            return this.path;
        }

        @Override
        public final Map<String, String> getHeaders() {
            // Returns the internal map itself, not a copy, so a caller that modifies it changes
            // this request.
            return this.headers;
        }

        @Override
        public final Map<String, String> getParams() {
            return this.queryParams;
        }

        @Override
        public final Map<String, String> getFormParams() {
            return null;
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
