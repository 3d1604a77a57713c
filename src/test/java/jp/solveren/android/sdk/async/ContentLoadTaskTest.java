/*
 * Drives a comment post through ContentLoadTask when the saved access token is refused but its
 * refresh token still works. The test signs in, creates a program from FormRequest, puts its id on
 * the clock's session and fetches its live tickets. It then installs an access token "stale" that
 * keeps the real refresh token. The task runs on Runnable::run, so its callbacks have fired when
 * executeOnExecutor returns. The test checks for exactly one success and one comment, and that
 * handing the task to the same OneShotExecutor again adds nothing.
 */
package jp.solveren.android.sdk.async;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.base.entity.live.request.LiveTag;
import jp.solveren.android.sdk.core.api.live.AudienceType;
import jp.solveren.android.sdk.core.api.live.ChannelServiceImpl;
import jp.solveren.android.sdk.core.api.live.creation.LiveIdFetcherImpl;
import jp.solveren.android.sdk.core.api.live.creation.LiveIdRequest;
import jp.solveren.android.sdk.domain.executor.OneShotExecutor;
import jp.solveren.android.sdk.internal.core.auth.AccessToken;
import jp.solveren.android.sdk.internal.core.auth.AccessTokenValue;
import jp.solveren.android.sdk.network.ServiceStandIn;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.TestServices;
import standin.UserRoutes;

@RunWith(RobolectricTestRunner.class)
public class ContentLoadTaskTest {

    @Rule
    public final ServiceStandIn standIn = new ServiceStandIn();

    @Test
    public void aRefusedTokenIsRefreshedOnceAndTheCommentIsPostedOnce() throws Exception {
        TestServices services = standIn.services;
        // The signed-in token supplies the token type and the refresh token reused for the stale
        // access token below.
        AccessToken signedIn = standIn.signIn(UserRoutes.TEST_USER_ID);
        String id = new LiveIdFetcherImpl(new HttpClientFactory(), services).fetch(new FormRequest()).getLiveId();
        services.getClock().getSession().setProgramId(id);
        standIn.server.publish.setIngestUrl("rtmp://127.0.0.1:1935/live");
        // The tickets are fetched while the signed-in token is still valid, before it is replaced.
        new ChannelServiceImpl(new HttpClientFactory(), services).fetchLiveTickets(id);
        // An access token the server no longer knows, with a refresh token that still works.
        services.setAccessToken(new AccessTokenValue("stale", signedIn.getTokenType(), null,
                signedIn.getRefreshToken(), "live", null));

        // Both callbacks add to one list in call order, so it shows at once whether success came
        // once, an error came, or both.
        final List<Object> results = new ArrayList<>();
        OneShotExecutor<Object> executor = new OneShotExecutor<>(services);
        ContentLoadTask task = new ContentLoadTask(services, executor, id, "hello", new ContentLoadTask.TaskListener() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onError(ApiErrors.ApiErrorCode errorCode) {
                results.add(errorCode);
            }
        });
        // Runnable::run executes the task on this thread, so the assertions below see its final
        // results without waiting.
        task.executeOnExecutor(Runnable::run);

        assertEquals(Collections.singletonList("success"), results);
        // A single "hello" shows that the refused post was retried after the refresh and was not
        // posted twice.
        assertEquals(Collections.singletonList("hello"), standIn.server.publish.getProgram(id).comments);
        // The executor runs once only: a second hand-off posts nothing.
        executor.execute(task);
        // The list still holds one entry after the second hand-off, which shows the executor ran
        // the task only once.
        assertEquals(Collections.singletonList("hello"), standIn.server.publish.getProgram(id).comments);
    }

    /** The live creation form: community co1, open to logged-in users. */
    private static final class FormRequest implements LiveIdRequest {
        public String getCommunityId() { return "co1"; }
        public String getTitle() { return "My live"; }
        public String getDescription() { return ""; }
        public List<AudienceType> getAudienceTypes() { return Collections.singletonList(AudienceType.NICONICO_USER); }
        public boolean isTimeshiftEnabled() { return false; }
        public String getUserId() { return UserRoutes.TEST_USER_ID; }
        public boolean isCameraEnabled() { return false; }
        public List<LiveTag> getTags() { return Collections.emptyList(); }
        public boolean isDebugMode() { return false; }
    }
}
