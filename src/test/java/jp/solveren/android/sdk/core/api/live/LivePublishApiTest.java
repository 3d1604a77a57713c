package jp.solveren.android.sdk.core.api.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.base.entity.live.request.LiveTag;
import jp.solveren.android.sdk.core.api.live.creation.LiveIdFetcherImpl;
import jp.solveren.android.sdk.core.api.live.creation.LiveIdRequest;
import jp.solveren.android.sdk.core.network.service.ServiceEndpoint;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.TestServices;
import jp.solveren.android.sdk.oauth.OAuthTokenClient;
import jp.solveren.android.sdk.remote.api.live.channel.ChannelApi;
import jp.solveren.android.sdk.remote.api.live.content.ContentApi;
import standin.ServiceServer;
import standin.UserRoutes;

@RunWith(RobolectricTestRunner.class)
public class LivePublishApiTest {

    private ServiceServer server;
    private TestServices services;

    @Before
    public void setUp() throws Exception {
        server = new ServiceServer("client1", "secret1", 0).start();
        System.setProperty(ServiceEndpoint.PROPERTY, server.getBaseUrl());
        server.publish.setIngestUrl("rtmp://127.0.0.1:1935/live");
        services = new TestServices("client1", "secret1");
        services.setAccessToken(new OAuthTokenClient(new HttpClientFactory(), services)
                .exchangeCodeForToken(server.authorize(UserRoutes.TEST_USER_ID, "live", "https://localhost")));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ServiceEndpoint.PROPERTY);
    }

    private String create() throws ApiErrors {
        return new LiveIdFetcherImpl(new HttpClientFactory(), services).fetch(new LiveIdRequest() {
            public String getCommunityId() { return "co1"; }
            public String getTitle() { return "My live"; }
            public String getDescription() { return "desc"; }
            public List<AudienceType> getAudienceTypes() { return Arrays.asList(AudienceType.COMMUNITY_USER); }
            public boolean isTimeshiftEnabled() { return true; }
            public String getUserId() { return UserRoutes.TEST_USER_ID; }
            public boolean isCameraEnabled() { return true; }
            public List<LiveTag> getTags() { return Collections.singletonList(new LiveTag("game", true)); }
            public boolean isDebugMode() { return false; }
        }).getLiveId();
    }

    @Test
    public void createsSetsUpCountsTheBroadcasterCommentAndEnds() throws Exception {
        String id = create();
        ChannelService channels = new ChannelServiceImpl(new HttpClientFactory(), services);

        ChannelInfo program = channels.fetchChannelInfo(id);
        assertEquals("My live", program.getTitle());
        assertEquals("co1", program.getDetail().getId());
        assertTrue(program.isMemberOnly());
        assertFalse(program.isOnAir());
        List<LiveTicket> tickets = channels.fetchLiveTickets(id);
        assertEquals("rtmp://127.0.0.1:1935/live", tickets.get(0).getUrl());
        assertEquals(server.publish.getProgram(id).streamKey, tickets.get(0).getStreamKey());

        new ContentApi(new HttpClientFactory(), services).load(id, "hello");

        assertTrue(channels.fetchChannelInfo(id).isOnAir());
        assertEquals(1, new LiveProgramApiClient(new HttpClientFactory(), services).fetchProgram(id).getCommentCount());
        services.getClock().getSession().setProgramId(id);
        new ChannelApi(new HttpClientFactory(), services).load(services.getClock().getCurrentTime());
        assertFalse(channels.fetchChannelInfo(id).isOnAir());
    }

    @Test
    public void aCommentBeforeTheStartIsRefused() throws Exception {
        String id = create();
        try {
            new ContentApi(new HttpClientFactory(), services).load(id, "too early");
            fail();
        } catch (ApiErrors expected) {
            assertTrue(server.publish.getProgram(id).comments.isEmpty());
        }
    }
}
