package jp.solveren.android.sdk.domain.executor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.core.network.service.Clock;
import jp.solveren.android.sdk.core.network.service.ServiceEndpoint;
import jp.solveren.android.sdk.domain.ComponentHolder;
import jp.solveren.android.sdk.internal.core.auth.AccessToken;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.TestServices;
import jp.solveren.android.sdk.oauth.OAuthTokenClient;
import standin.ServiceServer;

@RunWith(RobolectricTestRunner.class)
public class OneShotExecutorTest {

    private ServiceServer server;

    @Before
    public void setUp() throws Exception {
        server = new ServiceServer("client1", "secret1", 0).start();
        System.setProperty(ServiceEndpoint.PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ServiceEndpoint.PROPERTY);
    }

    @Test
    public void refreshesTheTokenOnceThenRunsTheTaskOnce() throws Exception {
        TestServices services = new TestServices("client1", "secret1");
        final ComponentHolder holder = new ComponentHolder(RuntimeEnvironment.getApplication(), services, services);
        final Clock.Session session = holder.getClock().getSession();
        AccessToken signedIn = new OAuthTokenClient(new HttpClientFactory(), holder)
                .exchangeCodeForToken(server.authorize("user1", "live", "https://localhost"));
        session.setAccessToken(signedIn);

        final List<String[]> runs = new ArrayList<>();
        final List<AccessToken> tokensSeen = new ArrayList<>();
        Task<String> task = new Task<String>() {
            @Override
            public void execute(Executor<String> executor, String... params) {
                runs.add(params);
                tokensSeen.add(session.getAccessToken());
                try {
                    // a second run through the same executor is ignored
                    executor.execute(this, "again");
                } catch (ApiErrors e) {
                    throw new AssertionError(e);
                }
            }
        };
        new OneShotExecutor<String>(holder).execute(task, "first");

        assertEquals(1, runs.size());
        assertArrayEquals(new String[] {"first"}, runs.get(0));
        AccessToken refreshed = session.getAccessToken();
        assertNotEquals(signedIn.getAccessToken(), refreshed.getAccessToken());
        assertEquals(refreshed, tokensSeen.get(0));
        assertNotNull(server.authenticate("Bearer " + refreshed.getAccessToken()));
    }
}
