/*
 * Checks two edge cases of HttpClientFactory.get against the local ServiceServer. A 404 keeps its
 * status, date and error body, and the cookie is sent as one name=value pair. A body cut off
 * mid-stream comes back as an ApiException with HTTP_CLIENT_SERVICE.
 */
package jp.solveren.android.sdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.net.HttpCookie;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.core.api.ApiRequest;
import standin.ServiceServer;

@RunWith(RobolectricTestRunner.class)
public class HttpClientFactoryTest {

    @Rule
    public final ServiceStandIn standIn = new ServiceStandIn();

    @Test
    public void non200KeepsStatusAndErrorBodyAndSendsTheCookieAsOnePair() throws Exception {
        // The /echo handler answers 404 with the Cookie header it received, a newline and the
        // query as ServiceServer.readQuery renders it.
        standIn.server.route("/echo", exchange -> ServiceServer.reply(exchange, 404, "text/plain",
                exchange.getRequestHeaders().getFirst("Cookie") + "\n" + ServiceServer.readQuery(exchange)));
        HttpCookie cookie = new HttpCookie("nicosid", "1.2");
        cookie.setPath("/");

        HttpResult result = new HttpClientFactory().get(
                new ApiRequest(standIn.services, standIn.services.resolveUrl("/echo"), null, cookie));

        assertEquals(404, result.getStatusCode());
        // The cookie arrives as the single pair nicosid=1.2 without its path attribute, the empty
        // query renders as {}, and the handler's newline is absent from getBody.
        assertEquals("nicosid=1.2{}", result.getBody());
        assertNotNull(result.getDate());
    }

    @Test
    public void unreadableBodyIsAnApiException() {
        standIn.server.route("/cut", exchange -> {
            // A length of 0 means the response has no fixed length; the handler writes a fragment
            // of JSON, flushes it to the client, then throws and cuts the exchange off.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("{\"da".getBytes());
            exchange.getResponseBody().flush();
            throw new java.io.IOException("connection lost");
        });
        try {
            new HttpClientFactory().get(new ApiRequest(standIn.services, standIn.services.resolveUrl("/cut")));
            fail();
        } catch (ApiException e) {
            // The broken read is reported with the HTTP_CLIENT_SERVICE error code.
            assertEquals(ApiErrors.ApiErrorCode.HTTP_CLIENT_SERVICE, e.getErrorCode());
        }
    }
}
