package jp.solveren.android.sdk.bindings.unity;

import static jp.solveren.android.sdk.bindings.unity.UnityGame.topDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import jp.brinovik.popet.rpg.R;
import standin.CommentServer;
import standin.Viewer;

/** Broadcaster and viewer comments during a session, as the game drives them. */
@RunWith(RobolectricTestRunner.class)
public class CommentsJobTest {

    private UnityGame game;

    @Before
    public void setUp() throws Exception {
        // Validation off (Debug mode), as the game may configure it; the device's encoders.
        game = new UnityGame(UnityGame.UNVALIDATED_OPTIONS);
        // Set after the game is built so the session finds these encoders.
        UnityGame.streamEncoders();
    }

    @After
    public void tearDown() {
        game.close();
    }

    /**
     * Opens the publish form, logs in from it and creates the program, as the user and the game
     * do; the program's id.
     */
    static String createProgram(UnityGame game) throws Exception {
        game.sdk.onEndDraw();
        // Title, description and tags the user cannot edit.
        assertTrue(game.sdk.showPublishView("{\"title\":\"Play\",\"description\":\"Live\",\"uneditableTags\":[\"game\"]}"));
        // Each settle runs the posted work so the next view exists before it is looked up.
        game.settle();
        topDialog().findViewById(R.id.niconico_sdk_prefix_walkthroughview_start_button).performClick();
        game.settle();
        // "Please log in to broadcast." and its OK open the login screen.
        topDialog().findViewById(android.R.id.button1).performClick();
        game.settle();
        game.enterCredentials("tester@example.com", "test-password");
        game.settle();
        // Camera and mic off: this device has neither.
        topDialog().findViewById(R.id.niconico_sdk_prefix_live_menu_camera_mic_selecter_camera_button).performClick();
        topDialog().findViewById(R.id.niconico_sdk_prefix_live_menu_camera_mic_selecter_mic_button).performClick();
        topDialog().findViewById(R.id.niconico_sdk_prefix_livecreateview_start_button).performClick();
        // The program is created once Unity hears it is ready; the id comes from that message's
        // JSON.
        await(game, "NicoNicoReadyForPublishing", 1);
        // optString gives an empty string for a missing id instead of throwing.
        return new JSONObject(game.messages("NicoNicoReadyForPublishing").get(0)).optString("id");
    }

    static void startPublishing(UnityGame game) {
        assertTrue(game.sdk.getPublishWrapper().startPublishing());
        await(game, "NicoNicoDidStartPublishing", 1);
    }

    /** True if the view or one under it shows the text. */
    static boolean shows(View view, String text) {
        // Only a shown TextView counts. contentEquals compares the text whatever CharSequence type
        // the view holds.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void await(UnityGame game, String method, int count) {
        // Up to 60 settles. The exact count is asserted after, so extra messages fail as well as
        // missing ones.
        for (int i = 0; i < 60 && game.messages(method).size() < count; i++) {
            game.settle();
        }
        assertEquals(method, count, game.messages(method).size());
    }

    /** A viewer's comment, sent to the program's room on the comment server. */
    static void viewerSays(UnityGame game, String program, String text) throws Exception {
        // Closing the viewer leaves the room; the loop inside keeps it open until the server has
        // the comment.
        try (Viewer viewer = new Viewer(game.server, program)) {
            viewer.say(text);
            // The server has it before the viewer goes.
            for (int i = 0; i < 100 && !last(game.server.comments.getComments(program)).equals(text); i++) {
                Thread.sleep(20);
            }
        }
    }

    private static String last(List<CommentServer.Entry> entries) {
        // An empty room yields an empty string instead of throwing on get.
        return entries.isEmpty() ? "" : entries.get(entries.size() - 1).text;
    }

    @Test
    public void commentsGoBothWaysAndReachUnity() throws Exception {
        String program = createProgram(game);
        startPublishing(game);
        UnityWrapper.PublishWrapper publisher = game.sdk.getPublishWrapper();

        // The broadcaster's comment reaches the comment server; Unity hears the post went through.
        publisher.postBroadcasterComment("Welcome!");
        await(game, "NicoNicoPublisherDidPostBroadcasterComment", 1);
        CommentServer.Entry posted = game.server.comments.getComments(program).get(0);
        assertEquals("Welcome!", posted.text);
        assertTrue(posted.broadcaster);
        // A refused post (no text) reaches Unity as an error.
        publisher.postBroadcasterComment("");
        await(game, "NicoNicoDidFailWithError", 1);

        // A viewer's comment reaches Unity as JSON and heads the latest comments.
        viewerSays(game, program, "Hi from a viewer");
        // The broadcaster's own comment comes back as the first received one. The viewer's is the
        // second, numbered 2.
        await(game, "NicoNicoDidReceiveCommentInPublishing", 2);
        JSONObject received = new JSONObject(game.messages("NicoNicoDidReceiveCommentInPublishing").get(1));
        assertEquals("Hi from a viewer", received.getString("text"));
        assertEquals(2, received.getInt("number"));
        JSONArray latest = new JSONArray(publisher.getLatestComments());
        assertEquals(2, latest.length());
        // The newest comment is first in the latest list.
        assertEquals("Hi from a viewer", latest.getJSONObject(0).getString("text"));

        // While paused, comments arrive under the other name.
        assertTrue(publisher.pausePublishing());
        await(game, "NicoNicoDidPausePublishing", 1);
        viewerSays(game, program, "Still there?");
        await(game, "NicoNicoDidReceiveCommentWhileDisconnectedInPublishing", 1);
        assertEquals("Still there?", new JSONObject(
                game.messages("NicoNicoDidReceiveCommentWhileDisconnectedInPublishing").get(0)).getString("text"));
        // Still 2: nothing that arrived while paused went under the connected name.
        assertEquals(2, game.messages("NicoNicoDidReceiveCommentInPublishing").size());
        assertTrue(publisher.stopPublishing());
        await(game, "NicoNicoDidFinishPublishing", 1);
    }

    @Test
    public void japaneseCommentsReachUnityWhole() throws Exception {
        // Created but not yet published, so viewer comments pile up on the server until the
        // broadcaster joins.
        String program = createProgram(game);
        // A lively room: the comments made before the broadcaster joins come to it at once, more
        // than one read of the socket holds, so reads end inside characters.
        String text = "配信を楽しみにしていました！今日はどこまで進みますか？ボス戦も見たいです。頑張ってください、応援しています。";
        try (Viewer viewer = new Viewer(game.server, program)) {
            for (int i = 0; i < 100; i++) {
                viewer.say(text);
            }
            // Up to 2 s for all 100 to be stored before publishing starts.
            for (int i = 0; i < 100 && game.server.comments.getComments(program).size() < 100; i++) {
                Thread.sleep(20);
            }
        }
        // Joining now hands the whole backlog over at once.
        startPublishing(game);

        await(game, "NicoNicoDidReceiveCommentInPublishing", 100);
        for (String comment : game.messages("NicoNicoDidReceiveCommentInPublishing")) {
            // Every comment arrives whole. A character split between reads would change the text.
            assertEquals(text, new JSONObject(comment).getString("text"));
        }
    }
}
