/*
 * Asks the server whether this device may publish. fetchPublishCapability builds a GET request to
 * the publishable endpoint, with device details from the DeviceInfoSource as parameters and
 * default headers from RequestHeaders, and sends it through the HttpTransport. A non-200 reply is
 * turned into an exception from its error body, and a 200 reply is handed to
 * PublishCapabilityParser. Every call builds a new request object, so the URL and device details
 * are read again each time.
 */
package jp.solveren.android.sdk.publish.capability;

import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import jp.solveren.android.sdk.network.ApiException;
import jp.solveren.android.sdk.network.HttpRequest;
import jp.solveren.android.sdk.network.HttpResult;
import jp.solveren.android.sdk.network.HttpTransport;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.core.api.ApiErrorHandler;
import jp.solveren.android.sdk.internal.core.ApiErrorParser;
import jp.solveren.android.sdk.core.service.RequestHeaders;
import jp.solveren.android.sdk.internal.core.exception.general.NetworkException;
import jp.solveren.android.sdk.internal.core.exception.general.ResponseException;
import jp.solveren.android.sdk.core.api.request.response.ResponseParseException;
import jp.solveren.android.sdk.core.service.error.publishable.ClientForbiddenException;
import jp.solveren.android.sdk.core.service.error.publishable.ContentNotFoundException;
import jp.solveren.android.sdk.core.service.error.publishable.InvalidRequestException;
import jp.solveren.android.sdk.internal.core.live.error.MaintenanceException;
import jp.solveren.android.sdk.internal.api.exception.http.ServerErrorException;
import jp.solveren.android.sdk.internal.api.exception.http.UnauthorizedException;

public class HttpPublishCapabilityProvider implements PublishCapabilityProvider {

    private static final String TAG = HttpPublishCapabilityProvider.class.getSimpleName();

    private final HttpTransport transport;
    private final ServiceProvider serviceProvider;
    private final DeviceInfoSource deviceInfo;

    public HttpPublishCapabilityProvider(HttpTransport transport, ServiceProvider serviceProvider, DeviceInfoSource deviceInfo) {
        this.transport = transport;
        this.serviceProvider = serviceProvider;
        this.deviceInfo = deviceInfo;
    }

    /**
     * MobileからnicovideoのSDK用APIにアクセスし、publishableかをfetchします。
     */
    @Override
    public final PublishCapability fetchPublishCapability()
            throws NetworkException,
            ResponseParseException,
            ResponseException,
            ClientForbiddenException,
            InvalidRequestException,
            UnauthorizedException,
            ContentNotFoundException,
            ServerErrorException,
            MaintenanceException,
            ApiException {

        // The storage turns the fixed relative path into the full endpoint URL.
        String url = serviceProvider.getStorage().buildUrl(PATH_PUBLISH_CAPABILITY);
        PublishCapabilityRequest request = new PublishCapabilityRequest(
                url, serviceProvider, deviceInfo);
        HttpResult result = transport.get(request);
        // The body is read before the status check because the error branch parses it as well.
        String content = result.getBody();
        // Any status other than 200, including other 2xx codes, goes to the error path; the parse
        // below runs only if ApiErrorHandler.throwException returns.
        if (result.getStatusCode() != HttpURLConnection.HTTP_OK) {
            ApiErrorHandler.throwException(ApiErrorParser.parse(content));
        }

        // Throws ResponseParseException when the body is not the expected JSON.
        return PublishCapabilityParser.parsePublishCapability(content);
    }

    /**
     * Request description handed to the transport. All values are fixed in the constructor except
     * user agent and language, which are looked up on each call.
     */
    private final class PublishCapabilityRequest implements HttpRequest {

        private final String url;
        private final ServiceProvider serviceProvider;
        private final Map<String, String> params;
        private final Map<String, String> headers;

        public PublishCapabilityRequest(String url, ServiceProvider serviceProvider, DeviceInfoSource deviceInfo) {

            this.url = url;
            this.serviceProvider = serviceProvider;
            // One entry per DeviceInfoSource getter, stored under the same name.
            params = new HashMap<>();
            params.put("apiLevel", String.valueOf(deviceInfo.getApiLevel()));
            params.put("sdkVersion", deviceInfo.getSdkVersion());
            params.put("model", deviceInfo.getModel());
            params.put("device", deviceInfo.getDevice());
            params.put("gpu", deviceInfo.getGpu());
            params.put("framework", deviceInfo.getFramework());
            params.put("validationPolicy", deviceInfo.getValidationPolicy());
            params.put("clientId", deviceInfo.getClientId());
            params.put("graphicApi", deviceInfo.getGraphicApi());
            params.put("osType", deviceInfo.getOsType());

            headers = new HashMap<>();
            // Default headers are added once, when the request is built.
            RequestHeaders.addDefaultHeaders(serviceProvider, headers);
        }

        @Override
        public String getUserAgent() {
            return serviceProvider.getStorage().getUserAgent();
        }

        @Override
        public String getAcceptLanguage() {
            return serviceProvider.getStorage().getAcceptLanguage();
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public HttpCookie getCookie() {
            // No cookie is attached, unlike the "hello" requests, which may carry "nicosid".
            return null;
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
            // There are no form parameters or body; the request carries only its parameter map and
            // headers.
            return null;
        }

        @Override
        public String getBody() {
            return null;
        }
    }

    /**
     * Relative endpoint path, which the service provider's storage turns into a full URL.
     */
    private static final String PATH_PUBLISH_CAPABILITY = "/v1/recsdk/publishable.json";
}
