/*
 * Checks the identity that AuthenticatedRequestSender sends with a request. When logged out, the
 * hello recorded by the server carries the persistent nicosid session id; when logged in, it
 * carries the user id. The server logs each hello as a string array of request name and identity,
 * which the tests compare whole. The logged-in case wraps TestServices in dynamic proxies, so only
 * the clock's account and view-transition answers change.
 */
package jp.solveren.android.sdk.login.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

import jp.solveren.android.sdk.api.data.account.ViewTransition;
import jp.solveren.android.sdk.core.network.service.Clock;
import jp.solveren.android.sdk.network.ServiceStandIn;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.network.TestServices;

@RunWith(RobolectricTestRunner.class)
public class AuthenticatedRequestSenderTest {

    @Rule
    public final ServiceStandIn standIn = new ServiceStandIn();

    @Test
    public void loggedOutHelloCarriesThePersistentNicosidCookie() throws Exception {
        // The same provider instance goes to the sender and to the assertion, so both read one
        // session id.
        PersistentSessionIdProvider sessionIds = new PersistentSessionIdProvider(RuntimeEnvironment.getApplication());

        new AuthenticatedRequestSender(new HttpClientFactory(), standIn.services, sessionIds)
                .send(new SetupPublishRequest(SetupPublishRequest.SetupPublishMode.PORTAL));

        // One send records exactly one hello.
        assertEquals(1, standIn.server.users.getHellos().size());
        assertArrayEquals(new String[] {"setuppublish", "nicosid:" + sessionIds.getSessionId()},
                standIn.server.users.getHellos().get(0));
    }

    @Test
    public void loggedInHelloCarriesTheUserId() throws Exception {
        // The third argument here is a lambda returning a fixed string; the expected hello shows
        // that the user id, not this string, is sent when logged in.
        new AuthenticatedRequestSender(new HttpClientFactory(), loggedInAs("42"), () -> "1.2")
                .send(new StartPublishRequest(StartPublishRequest.CameraMode.BOTH,
                        StartPublishRequest.PublishMode.DEFAULT, true, false));

        assertArrayEquals(new String[] {"startpublish", "user:42"}, standIn.server.users.getHellos().get(0));
    }

    /** The test services whose clock reports a logged-in user with this id. */
    private static ServiceProvider loggedInAs(String userId) {
        final TestServices services = new TestServices("client1", "secret1");
        // Every method of this ViewTransition proxy returns userId, whatever is asked.
        final ViewTransition user = (ViewTransition) Proxy.newProxyInstance(ViewTransition.class.getClassLoader(),
                new Class<?>[] {ViewTransition.class}, (proxy, method, args) -> userId);
        // Every method of this Account proxy returns true, so any boolean question put to the
        // account answers yes.
        final Clock.Account account = (Clock.Account) Proxy.newProxyInstance(Clock.class.getClassLoader(),
                new Class<?>[] {Clock.Account.class}, (proxy, method, args) -> true);
        // getAccount and getViewTransition are answered by the proxies above; every other call is
        // forwarded to the AndroidClock of the TestServices, so its session handling is unchanged.
        final Clock clock = (Clock) Proxy.newProxyInstance(Clock.class.getClassLoader(), new Class<?>[] {Clock.class},
                (proxy, method, args) -> "getAccount".equals(method.getName()) ? account
                        : "getViewTransition".equals(method.getName()) ? user : method.invoke(services.getClock(), args));
        // Only getClock is replaced; URLs, signer, storage and credentials still come from
        // TestServices and so from the base URL the rule set.
        return (ServiceProvider) Proxy.newProxyInstance(ServiceProvider.class.getClassLoader(),
                new Class<?>[] {ServiceProvider.class},
                (proxy, method, args) -> "getClock".equals(method.getName()) ? clock : method.invoke(services, args));
    }
}
