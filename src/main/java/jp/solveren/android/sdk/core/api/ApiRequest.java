/*
 * Holds what the HTTP transport needs to send one service request: URL, query parameters, optional
 * form body, headers and cookie. User agent and accept-language are read from the storage of the
 * given ServiceProvider on each call. The constructors fill the URL, parameters and cookie. The
 * access-token constructor adds an Authorization header, and the static post factory adds caller
 * headers and a form map. Whether the request goes out as GET or POST is decided by the transport
 * method it is passed to.
 */
package jp.solveren.android.sdk.core.api;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Map;

import jp.solveren.android.sdk.internal.core.auth.AccessToken;
import jp.solveren.android.sdk.network.HttpRequest;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * サービスのAPIへのGETリクエスト。
 * The parameters go in the query; a given access token is sent as the Authorization header.
 * {@link #post} makes a form POST instead.
 */
public final class ApiRequest implements HttpRequest {

    private final ServiceProvider services;
    private final String url;
    private final Map<String, String> params;
    private final HttpCookie cookie;
    /**
     * Created per instance and returned as is by getHeaders, so later changes by a caller show up
     * in the request.
     */
    private final Map<String, String> headers = new HashMap<String, String>();
    /**
     * Stays null unless set by post.
     */
    private Map<String, String> formParams;

    public ApiRequest(ServiceProvider services, String url) {
        this(services, url, null, (HttpCookie) null);
    }

    public ApiRequest(ServiceProvider services, String url, Map<String, String> params) {
        this(services, url, params, (HttpCookie) null);
    }

    public ApiRequest(ServiceProvider services, String url, Map<String, String> params, HttpCookie cookie) {
        this.services = services;
        this.url = url;
        this.params = params;
        this.cookie = cookie;
    }

    public ApiRequest(ServiceProvider services, String url, AccessToken accessToken, Map<String, String> params) {
        this(services, url, params, (HttpCookie) null);
        // Token type and value are joined by one space; e.g. type "Bearer" with value "abc" gives
        // "Bearer abc".
        headers.put("Authorization", accessToken.getTokenType() + " " + accessToken.getAccessToken());
    }

    /** A form POST with the given headers. */
    public static ApiRequest post(ServiceProvider services, String url, Map<String, String> headers,
            Map<String, String> form) {
        ApiRequest request = new ApiRequest(services, url);
        request.headers.putAll(headers);
        request.formParams = form;
        return request;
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
        return params;
    }

    @Override
    public Map<String, String> getFormParams() {
        return formParams;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public HttpCookie getCookie() {
        return cookie;
    }

}
