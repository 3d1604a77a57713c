/*
 * Runs LiveApiClient against the local ServiceServer of a ServiceStandIn rule. The tests cover
 * program search with filtering, sorting and paging, parsing of one program and of videos, and the
 * not-found error. A last test checks that JsonPageParser rejects a page whose item holds an
 * unrecognised enum string. The expected ids, titles and flags are those of the server's data set.
 */
package jp.solveren.android.sdk.live.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.internal.api.exception.http.NotFoundException;
import jp.solveren.android.sdk.internal.core.exception.general.NetworkException;
import jp.solveren.android.sdk.network.ServiceStandIn;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;

@RunWith(RobolectricTestRunner.class)
public class LiveApiClientTest {

    /**
     * The rule starts the server before each test, points the service URL setting at it and
     * supplies the TestServices the client is built on; it stops the server after the test.
     */
    @Rule
    public final ServiceStandIn standIn = new ServiceStandIn();
    private LiveApi api;

    @Before
    public void setUp() throws Exception {
        // A new client is built for each test against that test's server; the lambda supplies a
        // fixed string as the third argument.
        api = new LiveApiClient(new HttpClientFactory(), () -> "1700000000.1", standIn.services);
    }

    /**
     * Reduces a page to its live ids in item order, so a whole page can be checked with one
     * assertEquals.
     */
    private static List<String> ids(PagedList<ChannelItem> page) {
        List<String> ids = new ArrayList<String>();
        for (ChannelItem item : page.getItems()) {
            ids.add(item.getLiveId());
        }
        return ids;
    }

    @Test
    public void searchFiltersSortsAndPages() throws Exception {
        // On-air community programs tagged "game", any client, fewest viewers first, one per page.
        PagedList<ChannelItem> first = api.searchPrograms(null, "game", SearchTarget.COMMUNITY, LiveStatus.ON_AIR,
                SearchMode.TAG, ProgramField.VIEW_COUNTER, SortOrder.ASC, AvailabilityFilter.NONE, 0, 1);
        // Only the second-to-last argument changes, from 0 to 1; with one item per page this asks
        // for the item after the first.
        PagedList<ChannelItem> second = api.searchPrograms(null, "game", SearchTarget.COMMUNITY, LiveStatus.ON_AIR,
                SearchMode.TAG, ProgramField.VIEW_COUNTER, SortOrder.ASC, AvailabilityFilter.NONE, 1, 1);

        assertEquals(List.of("lv101"), ids(first));
        // The first page has a next page and the second does not, so the query matches exactly two
        // programs: lv101 then lv108 in ascending viewer count.
        assertTrue(first.isHasNext());
        assertEquals(List.of("lv108"), ids(second));
        assertFalse(second.isHasNext());
    }

    @Test
    public void oneProgramIsParsed() throws Exception {
        ChannelItem program = api.getProgram("lv102");

        assertEquals("Puzzle night", program.getTitle());
        // Started 20 minutes ago; the +0900 time keeps whole seconds.
        long startedAgo = System.currentTimeMillis() - program.getStartTime().getTime();
        // The elapsed time must lie between 1200000 and 1260000 ms; a time-zone error of whole
        // hours lands far outside this one-minute window.
        assertTrue(startedAgo >= 20 * 60000L && startedAgo < 21 * 60000L);
        assertEquals(LiveStatus.ON_AIR, program.getStatus());
        assertEquals(SearchTarget.CHANNEL, program.getSearchTarget());
        // The three flags are checked in one assertion, so a failure does not say which flag was
        // wrong.
        assertTrue(program.isPaidOnly() && program.isRestricted() && !program.isMemberOnly());
        // This program yields a null preferred thumbnail URL.
        assertNull(program.getPreferredThumbnailUrl());
    }

    @Test
    public void oneVideoIsParsed() throws Exception {
        VideoSummary withOptions = api.getVideo("sm2");
        VideoSummary plain = api.getVideo("sm1");

        assertEquals("Tournament highlights", withOptions.getTitle());
        // sm2 reports video options and sm1 does not; sm1 also yields a null picture URL.
        assertTrue(withOptions.hasVideoOptions());
        assertFalse(plain.hasVideoOptions());
        assertNull(plain.getPictureUrl());
    }

    @Test
    public void unknownProgramIsNotFound() throws Exception {
        try {
            // fail is reached only if getProgram returns, so the test needs a NotFoundException
            // carrying LIVE_NOT_FOUND.
            api.getProgram("lv999");
            fail();
        } catch (NotFoundException e) {
            assertEquals(ApiErrors.ApiErrorCode.LIVE_NOT_FOUND, e.getErrorCode());
        }
    }

    @Test(expected = NetworkException.class)
    public void unknownEnumStringFailsThePage() throws Exception {
        // The parser is called directly on a one-item page; the whole parse is expected to throw
        // NetworkException, so one bad value fails the page instead of the item being skipped.
        JsonPageParser.parsePage("{\"page\":0,\"items\":[{\"id\":\"lv1\",\"title\":\"t\",\"description\":\"d\","
                + "\"startTime\":\"2014-01-02T20:00:00+0900\",\"providerType\":\"premium\",\"liveStatusType\":\"onair\","
                + "\"isCommunityOnly\":false,\"isChannelOnly\":false,\"isPayPerView\":false,"
                + "\"isHiddenCommentCount\":false,\"isHiddenViewCount\":false,\"isChannelIcon\":false,"
                + "\"isTimeshiftEnable\":false,\"thumbnailUrl\":\"http://127.0.0.1/t.jpg\"}]}", new LiveProgramParser());
    }
}
