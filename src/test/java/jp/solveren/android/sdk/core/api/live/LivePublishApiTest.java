package jp.solveren.android.sdk.core.api.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.base.entity.live.request.LiveTag;
import jp.solveren.android.sdk.core.api.live.creation.LiveIdFetcherImpl;
import jp.solveren.android.sdk.core.api.live.creation.LiveIdRequest;
import jp.solveren.android.sdk.network.ServiceStandIn;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.remote.api.live.channel.ChannelApi;
import jp.solveren.android.sdk.remote.api.live.content.ContentApi;
import standin.UserRoutes;

@RunWith(RobolectricTestRunner.class)
public class LivePublishApiTest {

    @Rule
    public final ServiceStandIn standIn = new ServiceStandIn();

    @Before
    public void setUp() throws Exception {
        standIn.server.publish.setIngestUrl("rtmp://127.0.0.1:1935/live");
        standIn.signIn(UserRoutes.TEST_USER_ID);
    }

    private String create() throws ApiErrors {
        return new LiveIdFetcherImpl(new HttpClientFactory(), standIn.services).fetch(new LiveIdRequest() {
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
        ChannelService channels = new ChannelServiceImpl(new HttpClientFactory(), standIn.services);

        ChannelInfo program = channels.fetchChannelInfo(id);
        assertEquals("My live", program.getTitle());
        assertEquals("co1", program.getDetail().getId());
        assertTrue(program.isMemberOnly());
        assertFalse(program.isOnAir());
        List<LiveTicket> tickets = channels.fetchLiveTickets(id);
        assertEquals("rtmp://127.0.0.1:1935/live", tickets.get(0).getUrl());
        assertEquals(standIn.server.publish.getProgram(id).streamKey, tickets.get(0).getStreamKey());

        new ContentApi(new HttpClientFactory(), standIn.services).load(id, "hello");

        assertTrue(channels.fetchChannelInfo(id).isOnAir());
        assertEquals(1, new LiveProgramApiClient(new HttpClientFactory(), standIn.services).fetchProgram(id)
                .getCommentCount());
        standIn.services.getClock().getSession().setProgramId(id);
        new ChannelApi(new HttpClientFactory(), standIn.services).load(standIn.services.getClock().getCurrentTime());
        assertFalse(channels.fetchChannelInfo(id).isOnAir());
    }

    @Test
    public void aCommentBeforeTheStartIsRefused() throws Exception {
        String id = create();
        try {
            new ContentApi(new HttpClientFactory(), standIn.services).load(id, "too early");
            fail();
        } catch (ApiErrors expected) {
            assertTrue(standIn.server.publish.getProgram(id).comments.isEmpty());
        }
    }
}
