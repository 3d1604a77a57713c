/*
 * Checks the in-session live menu end to end inside Robolectric. setUp builds a game whose device
 * has a front camera and a microphone, with both permissions granted. The single test creates a
 * program, adds a viewer, starts publishing, then opens the menu and drives it. The menu is found
 * among the window manager's views by its elapsed-time label. Every click goes through click,
 * which settles the game so posted work and messages land before the next assertion. Order
 * matters: pause comes before resume, and the final stop drops the publish wrapper, so nothing can
 * follow it.
 */
package jp.solveren.android.sdk.bindings.unity;

import static jp.solveren.android.sdk.bindings.unity.UnityGame.topDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.brinovik.popet.rpg.R;

/** The live menu during a session, as the game opens it and the broadcaster uses it. */
@RunWith(RobolectricTestRunner.class)
public class LiveMenuJobTest {

    /**
     * A fresh game for each test; setUp creates it and tearDown closes it, so no state carries
     * from one test to the next.
     */
    private UnityGame game;

    @Before
    public void setUp() throws Exception {
        // Built with UNVALIDATED_OPTIONS, unlike the OPTIONS that the other tests in this package
        // pass.
        game = new UnityGame(UnityGame.UNVALIDATED_OPTIONS);
        UnityGame.streamEncoders();
        // A device with a front camera and a microphone, allowed to use them.
        shadowOf(game.activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        shadowOf(game.activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        // Camera and record-audio are granted together, because the menu toggles later in the test
        // switch both devices on.
        shadowOf(game.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        // JUnit runs @After after a failed test too, so the game is released either way.
        game.close();
    }

    /** The menu's window (a popup over the game), or null. */
    private static View menu() {
        // Scans every window the window manager holds and takes the first one that is shown and
        // contains the elapsed-time view, so a hidden leftover window is skipped; it returns null
        // when none matches.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.isShown() && view.findViewById(R.id.niconico_sdk_prefix_livemenuview_elapsed_time) != null) {
                return view;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        // The cast is unchecked: the id must name a TextView under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        // Settling after each click lets the handlers' posted work run before the caller asserts.
        game.settle();
    }

    @Test
    public void menuShowsTheSessionAndDrivesIt() throws Exception {
        // Outside a session there is no menu.
        assertFalse(game.sdk.showPublishMenu());
        // The program id is reused to add the viewer, to send the comment and, at the end, to read
        // the program's status from the server.
        String program = CommentsJobTest.createProgram(game);
        // The viewer is added before publishing starts; the watch count later reads "1" from this
        // viewer.
        game.server.publish.addViewer(program);
        CommentsJobTest.startPublishing(game);
        UnityWrapper.PublishWrapper publisher = game.sdk.getPublishWrapper();

        assertTrue(game.sdk.showPublishMenu());
        // Waits for the show-child-view message to reach Unity before the window is looked up, so
        // menu() can find it.
        CommentsJobTest.await(game, "NicoNicoDidShowChildView", 1);
        assertTrue(game.sdk.isChildViewVisible());
        View menu = menu();
        // On air, with the program, the elapsed time and the heartbeat's viewers; a viewer's comment
        // goes to the list.
        CommentsJobTest.viewerSays(game, program, "Nice play");
        CommentsJobTest.await(game, "NicoNicoDidReceiveCommentInPublishing", 1);
        // The elapsed time reads "0:00:00" at first, so the loop settles up to 20 rounds until it
        // changes; if it never changes, the assertNotEquals below fails.
        for (int i = 0; i < 20 && text(menu, R.id.niconico_sdk_prefix_livemenuview_elapsed_time).equals("0:00:00"); i++) {
            game.settle();
        }
        assertEquals("ON AIR", text(menu, R.id.niconico_sdk_prefix_livemenuview_connect_state));
        assertEquals(program, text(menu, R.id.niconico_sdk_prefix_livemenuview_program_id));
        assertNotEquals("0:00:00", text(menu, R.id.niconico_sdk_prefix_livemenuview_elapsed_time));
        assertEquals("1", text(menu, R.id.niconico_sdk_prefix_livemenuview_watch_count));
        ListView list = menu.findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_list);
        // Exactly one row: the single comment the viewer sent above.
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView builds a fresh row, so the text read is what the adapter
        // binds for position 0.
        assertEquals("Nice play", text(list.getAdapter().getView(0, null, list),
                R.id.niconico_sdk_prefix_livemenuview_comment_list_comment));

        // Camera and mic (both off from the form) are switched on from the menu.
        assertEquals(0, publisher.getCameraMode());
        // The mic toggle is clicked first, and the expected camera mode goes 0, then 2, then 3
        // after the camera toggle; swapping the two clicks would change the middle value.
        click(menu, R.id.niconico_sdk_prefix_livemenuview_mic_toggle);
        assertEquals(2, publisher.getCameraMode());
        click(menu, R.id.niconico_sdk_prefix_livemenuview_camera_toggle);
        assertEquals(3, publisher.getCameraMode());

        // Pause and resume keep the program.
        int resumed = game.messages("NicoNicoDidResumePublishing").size();
        // resumed counts any resume messages already received, so the await below waits for one
        // more than that rather than for a fixed count.
        click(menu, R.id.niconico_sdk_prefix_livemenuview_play_and_pause_toggle);
        CommentsJobTest.await(game, "NicoNicoDidPausePublishing", 1);
        assertTrue(publisher.isPaused());
        // While paused, the same toggle's label reads "Resume".
        assertEquals("Resume", text(menu, R.id.niconico_sdk_prefix_livemenuview_play_and_pause_text));
        click(menu, R.id.niconico_sdk_prefix_livemenuview_play_and_pause_toggle);
        CommentsJobTest.await(game, "NicoNicoDidResumePublishing", resumed + 1);
        assertTrue(publisher.isPublishing());

        // Stop asks first, then ends the broadcast.
        click(menu, R.id.niconico_sdk_prefix_livemenuview_close_button);
        // topDialog gives the latest dialog's view; the stop happens only once this confirmation
        // is answered.
        View ask = topDialog();
        assertTrue(CommentsJobTest.shows(ask, "End the broadcast?"));
        // button1 is the positive button of an alert dialog.
        click(ask, android.R.id.button1);
        CommentsJobTest.await(game, "NicoNicoDidFinishPublishing", 1);
        // After finishing, the SDK holds no publish wrapper, and no error message reached Unity
        // during the whole session.
        assertNull(game.sdk.getPublishWrapper());
        assertTrue(game.messages("NicoNicoDidFailWithError").isEmpty());
        assertEquals("ENDED", game.server.publish.getProgram(program).status);
    }
}
