/*
 * Drives the publish form that showPublishView opens from a JSON title, description and locked
 * tags, after setUp has logged in on a publishable device. openForm can page through the
 * walkthrough first. waitForForm polls until the start button is ready and the loading view is
 * hidden. create presses start and reads the count-th ready-for-publishing message as JSON.
 * settleUntil asserts its condition afterwards, so a wait that runs out fails the test. The tests
 * cover validation messages, locked tags on the server's program, resuming a program already on
 * air, and tweeting a new program after linking Twitter.
 */
package jp.solveren.android.sdk.bindings.unity;

import static jp.solveren.android.sdk.bindings.unity.UnityGame.topDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import jp.brinovik.popet.rpg.R;
import standin.UserRoutes;

/** The publish form (and the inner screens' Twitter link and share from it), as Unity calls it. */
@RunWith(RobolectricTestRunner.class)
public class PublishFormJobTest {

    /**
     * The tags are plain here; the server stores them with a leading "*", as the first test
     * expects.
     */
    private static final String FORM =
            "{\"title\":\"Speed run\",\"description\":\"Any% attempts\",\"uneditableTags\":[\"game\",\"sdk\"]}";

    private UnityGame game;

    @Before
    public void setUp() throws Exception {
        UnityGame.publishableDevice();
        game = new UnityGame(UnityGame.OPTIONS);
        game.sdk.onEndDraw();
        // The person logs in on the login screen.
        game.logIn(UserRoutes.TEST_MAIL, UserRoutes.TEST_PASSWORD);
        // Setup ends once the login view has hidden, so every test begins logged in with one hide
        // message already received.
        settleUntil(() -> !game.messages("NicoNicoDidHideView").isEmpty());
    }

    @After
    public void tearDown() {
        game.close();
    }

    private void settleUntil(BooleanSupplier done) {
        game.settleUntil(done);
        // The assert after the loop makes a condition still false at the end fail the test here.
        assertTrue(done.getAsBoolean());
    }

    private TextView find(int id) {
        // Looks in the latest dialog on every call, because the walkthrough and the form are shown
        // in different dialogs.
        return (TextView) topDialog().findViewById(id);
    }

    /** showPublishView; the first time the person pages through the walkthrough and starts. */
    private void openForm(boolean walkthrough) {
        assertTrue(game.sdk.showPublishView(FORM));
        game.settle();
        if (walkthrough) {
            ((ViewPager) topDialog().findViewById(R.id.niconico_sdk_prefix_walkthroughview_viewpager))
                    .setCurrentItem(1);
            topDialog().findViewById(R.id.niconico_sdk_prefix_walkthroughview_start_button).performClick();
        }
        waitForForm();
    }

    /** Until the form shows, filled for creating or resuming (its loading view gone). */
    private void waitForForm() {
        // Ready means the start button is shown and has a listener, and the loading view, found
        // through the button's grandparent, is not visible.
        settleUntil(() -> {
            View start = find(R.id.niconico_sdk_prefix_livecreateview_start_button);
            return start != null && start.isShown() && start.hasOnClickListeners()
                    && ((View) start.getParent().getParent()).findViewById(R.id.niconico_sdk_prefix_loadingview)
                            .getVisibility() != View.VISIBLE;
        });
    }

    private JSONObject create(int count) throws Exception {
        find(R.id.niconico_sdk_prefix_livecreateview_start_button).performClick();
        // count is the total number of ready messages expected so far, and the method returns the
        // last of them, at index count - 1.
        settleUntil(() -> game.messages("NicoNicoReadyForPublishing").size() == count);
        return new JSONObject(game.messages("NicoNicoReadyForPublishing").get(count - 1));
    }

    private String errorMessage() {
        // Waits for an AlertDialog, reads its message, then dismisses it so the form can be used
        // again.
        settleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        game.settle();
        return message;
    }

    @Test
    public void walkthroughOnceThenTheFormCreatesTheProgramWithLockedTags() throws Exception {
        openForm(true);
        assertEquals("Speed run", find(R.id.niconico_sdk_prefix_livecreateview_title_edit).getText().toString());
        assertEquals("Any% attempts", find(R.id.niconico_sdk_prefix_livedetailview_description).getText().toString());
        find(R.id.niconico_sdk_prefix_common_header_close_button).performClick();
        // Closing the form sends the second hide message; the first came from the login in setUp.
        settleUntil(() -> game.messages("NicoNicoDidHideView").size() == 2);
        // The second time the form opens without the walkthrough.
        openForm(false);

        JSONObject program = create(1);

        assertEquals("Speed run", program.getString("title"));
        assertEquals("Any% attempts", program.getString("description"));
        assertNotNull(game.sdk.getPublishWrapper());
        // The game's tags are locked on the program: the broadcaster can't remove them.
        assertEquals(Arrays.asList("*game", "*sdk"), game.server.publish.getProgram(program.getString("id")).tags);
    }

    @Test
    public void anEmptyTitleAndATooLongDescriptionShowTheirMessages() {
        openForm(true);
        find(R.id.niconico_sdk_prefix_livecreateview_title_edit).setText("");
        find(R.id.niconico_sdk_prefix_livecreateview_start_button).performClick();
        assertTrue(errorMessage().contains("Please enter a title."));

        find(R.id.niconico_sdk_prefix_livecreateview_title_edit).setText("Speed run");
        // A description of 1001 characters shows the length error at once, before start is
        // pressed.
        char[] longText = new char[1001];
        Arrays.fill(longText, 'a');
        find(R.id.niconico_sdk_prefix_livedetailview_description).setText(new String(longText));
        assertEquals(View.VISIBLE, topDialog().findViewById(
                R.id.niconico_sdk_prefix_livedetailview_description_length_over_error).getVisibility());
        find(R.id.niconico_sdk_prefix_livecreateview_start_button).performClick();
        assertTrue(errorMessage().contains("The description is too long."));
        // Neither attempt created a program: nothing exists under id lv1.
        assertNull(game.server.publish.getProgram("lv1"));
    }

    @Test
    public void aLiveAlreadyOnAirIsResumed() throws Exception {
        // A program already on air for the test user makes the form open in resume mode with its
        // title locked.
        String id = game.server.publish.addOnAirProgram(UserRoutes.TEST_USER_ID, "co10", "Earlier run", "Left on air").id;
        openForm(true);
        assertEquals("Resume broadcast", find(R.id.niconico_sdk_prefix_livecreateview_start_button).getText().toString());
        assertEquals("Earlier run", find(R.id.niconico_sdk_prefix_livecreateview_title_edit).getText().toString());
        assertFalse(find(R.id.niconico_sdk_prefix_livecreateview_title_edit).isEnabled());

        assertEquals(id, create(1).getString("id"));
        assertNotNull(game.sdk.getPublishWrapper());
        // The resumed program's id is returned, and no program with id lv2 exists on the server.
        assertNull(game.server.publish.getProgram("lv2"));
    }

    @Test
    public void twitterShareLinksTheAccountAndTweetsTheNewProgram() throws Exception {
        openForm(true);
        topDialog().findViewById(R.id.niconico_sdk_prefix_livecreateview_twitter).performClick();
        // The authorization page of the Twitter stand-in links the account, and the form is back.
        game.settle();
        // The form reloads after the account is linked, so the test waits for it again.
        waitForForm();

        String id = create(1).getString("id");
        // The tweet is posted after creation and not at once, so the test settles until the
        // server's list is non-empty; element 1 of each stored array is what the checks below
        // read.
        settleUntil(() -> !game.server.twitter.tweets.isEmpty());

        assertTrue(game.server.twitter.tweets.get(0)[1].contains("Speed run"));
        assertTrue(game.server.twitter.tweets.get(0)[1].contains(id));
    }
}
