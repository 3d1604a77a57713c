package jp.solveren.android.sdk.domain.executor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.core.network.service.Clock;
import jp.solveren.android.sdk.domain.ComponentHolder;
import jp.solveren.android.sdk.internal.core.auth.AccessToken;
import jp.solveren.android.sdk.network.ServiceStandIn;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.TestServices;
import jp.solveren.android.sdk.oauth.OAuthTokenClient;

@RunWith(RobolectricTestRunner.class)
public class OneShotExecutorTest {

    @Rule
    public final ServiceStandIn standIn = new ServiceStandIn();

    @Test
    public void refreshesTheTokenOnceThenRunsTheTaskOnce() throws Exception {
        TestServices services = standIn.services;
        final ComponentHolder holder = new ComponentHolder(RuntimeEnvironment.getApplication(), services, services);
        final Clock.Session session = holder.getClock().getSession();
        AccessToken signedIn = new OAuthTokenClient(new HttpClientFactory(), holder)
                .exchangeCodeForToken(standIn.server.authorize("user1", "live", "https://localhost"));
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
        assertNotNull(standIn.server.authenticate("Bearer " + refreshed.getAccessToken()));
    }
}
