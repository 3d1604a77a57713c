/*
 * Sends a GET to the "/hello" endpoint through the injected HttpTransport, with the URL resolved
 * by the service provider's storage. The given headers and cookie travel inside an ApiRequest. A
 * 200 response returns without the body being read. Any other status has its body parsed as an API
 * error and passed to ApiErrorHandler.handle, while transport failures surface as ApiException.
 */
package jp.solveren.android.sdk.session;

import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.util.Map;

import jp.solveren.android.sdk.core.api.ApiErrorHandler;
import jp.solveren.android.sdk.internal.core.ApiErrorParser;
import jp.solveren.android.sdk.core.api.ApiRequest;
import jp.solveren.android.sdk.core.api.exception.common.AuthenticationException;
import jp.solveren.android.sdk.internal.core.exception.general.NetworkException;
import jp.solveren.android.sdk.internal.core.exception.general.ResponseException;
import jp.solveren.android.sdk.core.api.exception.service.ClientErrorException;
import jp.solveren.android.sdk.core.api.exception.service.ClientSideException;
import jp.solveren.android.sdk.core.api.exception.service.InterfaceChangeRequiredException;
import jp.solveren.android.sdk.core.api.exception.service.InvalidResponseException;
import jp.solveren.android.sdk.core.api.exception.service.ServerOrClientException;
import jp.solveren.android.sdk.core.api.exception.service.ServerSideException;
import jp.solveren.android.sdk.network.ApiException;
import jp.solveren.android.sdk.network.HttpResult;
import jp.solveren.android.sdk.network.HttpTransport;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * Helloを送信する実装。
 */
public final class DefaultHelloSender implements HelloSender {

    private final HttpTransport transport;
    private final ServiceProvider services;

    /**
     * インスタンスを構築する。
     *
     * @param transport HTTP通信
     * @param services サービスプロバイダ
     */
    public DefaultHelloSender(
        final HttpTransport transport,
        final ServiceProvider services) {
        this.transport = transport;
        this.services = services;
    }

    @Override
    public final void sendHello(final Map<String, String> headers, final HttpCookie cookie)
        throws AuthenticationException, NetworkException, ResponseException, ClientSideException,
        ServerSideException, ServerOrClientException, InvalidResponseException,
        ClientErrorException, InterfaceChangeRequiredException, ApiException {

        final String helloURL = services.getStorage().resolveUrl("/hello");
        // ApiRequest is the HttpRequest handed to the transport; it receives the whole service
        // provider along with the caller's headers and cookie.
        final ApiRequest parameter = new ApiRequest(services, helloURL, headers, cookie);
        final HttpResult result = transport.get(parameter);

        // Only exactly 200 counts as success; a 201 or 204 response also goes through error
        // parsing.
        if ((result.getStatusCode() != HttpURLConnection.HTTP_OK)) {
            ApiErrorHandler.handle(ApiErrorParser.parse(result.getBody()));
        }
    }
}
