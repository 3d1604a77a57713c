package jp.solveren.android.sdk.broadcast.program;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.core.network.service.ServiceEndpoint;
import jp.solveren.android.sdk.internal.core.live.ProviderType;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.TestServices;
import jp.solveren.android.sdk.oauth.OAuthTokenClient;
import standin.ServiceServer;
import standin.UserRoutes;

@RunWith(RobolectricTestRunner.class)
public class BroadcastingProgramClientTest {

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
    public void listsTheUsersProgramsOfTheProvider() throws Exception {
        server.users.addProgram(UserRoutes.TEST_USER_ID, "channel", "lv100", "Channel live");
        server.users.addProgram(UserRoutes.TEST_USER_ID, "community", "lv200", "Community live");
        server.users.addProgram("2", "channel", "lv300", "Someone else's live");
        TestServices services = new TestServices("client1", "secret1");
        services.setAccessToken(new OAuthTokenClient(new HttpClientFactory(), services)
                .exchangeCodeForToken(server.authorize(UserRoutes.TEST_USER_ID, "live", "https://localhost")));

        List<BroadcastingProgram> programs = new BroadcastingProgramClient(new HttpClientFactory(), services)
                .fetchBroadcastingPrograms(ProviderType.CHANNEL);

        assertEquals(1, programs.size());
        assertEquals("lv100", programs.get(0).getId());
        assertEquals("Channel live", programs.get(0).getTitle());
    }
}
