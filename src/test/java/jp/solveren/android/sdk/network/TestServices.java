/*
 * Provides one object that acts as ServiceProvider, Storage, Signer and client credentials in
 * tests, returning itself from getStorage, getSigner and getClientCredentials. Each URL builder
 * prefixes the base URL from ServiceEndpoint.getBaseUrl, fetched on every call and never cached.
 * The access token lives in the session of the AndroidClock: setAccessToken and clear write it
 * there. The other settings are fixed values.
 */
package jp.solveren.android.sdk.network;

import org.robolectric.RuntimeEnvironment;

import java.util.EnumSet;
import java.util.Locale;

import jp.solveren.android.sdk.core.network.service.Clock;
import jp.solveren.android.sdk.core.network.service.ServiceEndpoint;
import jp.solveren.android.sdk.core.network.service.Signer;
import jp.solveren.android.sdk.core.network.service.Storage;
import jp.solveren.android.sdk.core.network.service.log.EventLogger;
import jp.solveren.android.sdk.core.network.settings.Environment;
import jp.solveren.android.sdk.core.network.url.UrlTemplate;
import jp.solveren.android.sdk.domain.auth.session.AuthListener;
import jp.solveren.android.sdk.domain.platform.AndroidClock;
import jp.solveren.android.sdk.domain.service.ServiceType;
import jp.solveren.android.sdk.internal.core.auth.AccessToken;

/** A ServiceProvider for tests: URLs from the service URL setting, the given client, one session. */
public final class TestServices implements ServiceProvider, Storage, Signer, Signer.ClientCredentials {

    /**
     * Returned by getClientId and getClientSecret; OAuthTokenClientTest passes a wrong secret here
     * to get an invalid_client answer.
     */
    private final String clientId;
    private final String clientSecret;
    /**
     * One clock per instance, built on the Robolectric application; its session is where this
     * instance keeps the access token.
     */
    private final Clock clock = new AndroidClock(RuntimeEnvironment.getApplication());

    public TestServices(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    @Override public Storage getStorage() { return this; }
    @Override public Signer getSigner() { return this; }
    @Override public Clock getClock() { return clock; }
    @Override public EventLogger getLogger() { return null; }

    /**
     * All five URL methods return the same base + path, so the OAuth, news and live APIs are all
     * reached on one server.
     */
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

    @Override public String getSdkVersion() { return "1.13"; }
    @Override public Locale getLocale() { return Locale.JAPAN; }
    @Override public Environment getEnvironment() { return Environment.JA_JP; }
    /**
     * Clearing removes only the access token from the clock's session.
     */
    @Override public void clear() { clock.getSession().setAccessToken(null); }
    @Override public void setListener(AuthListener listener) { }
    /**
     * Watch URLs take the form base + "/watch/" + the id filled into %s.
     */
    @Override public UrlTemplate getUrlTemplate() { return new UrlTemplate(base() + "/watch/%s", "ref", "test"); }
    @Override public String getClipLabel() { return "test"; }

    @Override public String getFramework() { return "test"; }
    @Override public String getValidationPolicy() { return "enable"; }
    /**
     * Only the LIVE service type is enabled.
     */
    @Override public EnumSet<ServiceType> getServiceTypes() { return EnumSet.of(ServiceType.LIVE); }
    @Override public int getMaxCommentCount() { return 100; }
    @Override public boolean isCommentEnabled() { return true; }
    @Override public ContentInfo getContentInfo() { return null; }
    @Override public boolean isCameraEnabled() { return true; }
    @Override public boolean isTwitterAvailable() { return false; }

    /**
     * Not part of any implemented interface; ServiceStandIn.signIn and the tests call it to store
     * a token and so log the services in.
     */
    public void setAccessToken(AccessToken accessToken) { clock.getSession().setAccessToken(accessToken); }

    /**
     * Called on each URL build, so URLs follow whatever base ServiceEndpoint reports for the
     * application at that moment.
     */
    private static String base() {
        return ServiceEndpoint.getBaseUrl(RuntimeEnvironment.getApplication());
    }
}
