package jp.solveren.android.sdk.network;

import org.robolectric.RuntimeEnvironment;

import jp.solveren.android.sdk.core.network.service.Clock;
import jp.solveren.android.sdk.core.network.service.ServiceEndpoint;
import jp.solveren.android.sdk.core.network.service.Signer;
import jp.solveren.android.sdk.core.network.service.Storage;
import jp.solveren.android.sdk.core.network.service.log.EventLogger;
import jp.solveren.android.sdk.internal.core.auth.AccessToken;

/** A ServiceProvider for tests: URLs from the service URL setting, the given client, one session. */
public final class TestServices implements ServiceProvider, Storage, Signer, Signer.ClientCredentials, Clock,
        Clock.Session {

    private final String clientId;
    private final String clientSecret;
    private AccessToken accessToken;

    public TestServices(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    @Override public Storage getStorage() { return this; }
    @Override public Signer getSigner() { return this; }
    @Override public Clock getClock() { return this; }
    @Override public EventLogger getLogger() { return null; }

    @Override public String buildUrl(String path) { return base() + path; }
    @Override public String resolveUrl(String path) { return base() + path; }
    @Override public String buildOAuthApiUrl(String path) { return base() + path; }
    @Override public String buildNewsApiUrl(String path) { return base() + path; }
    @Override public String buildLiveApiUrl(String path) { return base() + path; }
    @Override public String getUserAgent() { return "test"; }
    @Override public String getAcceptLanguage() { return "ja"; }
    @Override public String getSite() { return "test"; }

    @Override public ClientCredentials getClientCredentials() { return this; }
    @Override public String getClientId() { return clientId; }
    @Override public String getClientSecret() { return clientSecret; }

    @Override public Session getSession() { return this; }
    @Override public AccessToken getAccessToken() { return accessToken; }
    @Override public void setAccessToken(AccessToken accessToken) { this.accessToken = accessToken; }

    private static String base() {
        return ServiceEndpoint.getBaseUrl(RuntimeEnvironment.getApplication());
    }
}
