package jp.solveren.android.sdk.network;

import org.junit.rules.ExternalResource;

import jp.solveren.android.sdk.core.network.service.ServiceEndpoint;
import jp.solveren.android.sdk.internal.core.auth.AccessToken;
import jp.solveren.android.sdk.oauth.OAuthTokenClient;
import standin.ServiceServer;

/**
 * A test's service stand-in: started for client1/secret1 with the service URL setting pointing at
 * it, and the TestServices of that client; stopped after the test.
 */
public final class ServiceStandIn extends ExternalResource {

    public ServiceServer server;
    public TestServices services;

    @Override
    protected void before() throws Exception {
        // Port 0 takes any free port, so the URL is read from the started server.
        server = new ServiceServer("client1", "secret1", 0).start();
        // Set before TestServices is built and before any request, because every URL is derived
        // from it.
        System.setProperty(ServiceEndpoint.PROPERTY, server.getBaseUrl());
        services = new TestServices("client1", "secret1");
    }

    @Override
    protected void after() {
        server.stop();
        // Cleared so a later test cannot reach this stopped server.
        System.clearProperty(ServiceEndpoint.PROPERTY);
    }

    /** Signs the services in as the user, through the code exchange; the user's token. */
    public AccessToken signIn(String userId) throws ApiErrors {
        // Runs the real code exchange with scope "live" and the redirect the server is given.
        AccessToken token = new OAuthTokenClient(new HttpClientFactory(), services)
                .exchangeCodeForToken(server.authorize(userId, "live", "https://localhost"));
        services.setAccessToken(token);
        return token;
    }
}
