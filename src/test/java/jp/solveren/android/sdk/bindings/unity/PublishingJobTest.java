/*
 * Drives a whole broadcast through the SDK's Unity wrapper, against a local service and a local
 * ingest server. createProgram logs in and walks the publish dialog, and then the tests start,
 * pause, restart, retune and stop publishing, or cut the ingest connection. Progress is seen only
 * through the messages UnityGame records for Unity and through the FLV tags the ingest receives.
 * Every wait (settleUntil, playUntil, await) is therefore a bounded polling loop. While playUntil
 * and await poll, frame() keeps the game drawing and producing sound, and gives background work 40
 * ms per frame.
 */
package jp.solveren.android.sdk.bindings.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import jp.brinovik.popet.rpg.R;
import jp.solveren.android.sdk.infrastructure.capture.ScreenGrabberService;
import standin.IngestServer;

/** Publishing a program through getPublishWrapper(), as the game drives it. */
@RunWith(RobolectricTestRunner.class)
public class PublishingJobTest {

    /**
     * Built fresh for each test by setUp and closed by tearDown; it holds the activity, the SDK
     * wrapper and the local servers.
     */
    private UnityGame game;

    @Before
    public void setUp() throws Exception {
        // Validation off (Debug mode), as the game may configure it; the device's encoders.
        game = new UnityGame(UnityGame.UNVALIDATED_OPTIONS);
        // Called after the SDK is initialised, so these features and encoders are added to a game
        // that is already running.
        device(game);
    }

    /** What the phone has: a front camera, a microphone and H.264 / AAC encoders. */
    static void device(UnityGame game) {
        // Set on the running activity's package manager, so feature queries made through that
        // activity report both features.
        shadowOf(game.activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        shadowOf(game.activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera index 0 is reported as facing front.
        ShadowCamera.addCameraInfo(0, front);
        // Registers the 768x432 H.264 encoder and the AAC encoder through FakeCodecs.
        UnityGame.streamEncoders();
    }

    @After
    public void tearDown() {
        // Ends any broadcast still on air before destroying the activity and stopping the servers,
        // so a failing test does not leave publishing running.
        game.close();
    }

    /** Logs in, opens the publish form and creates the program, as the user does; the program's id. */
    static String createProgram(UnityGame game) {
        game.sdk.onEndDraw();
        game.logIn("tester@example.com", "test-password");
        // Waits for the message saying the SDK's view has hidden after login.
        settleUntil(game, "NicoNicoDidHideView");
        // showPublishView takes the form's values as JSON and must return true.
        assertTrue(game.sdk.showPublishView("{\"title\":\"Play\",\"description\":\"Live\",\"uneditableTags\":[\"game\"]}"));
        game.settle();
        View start = root().findViewById(R.id.niconico_sdk_prefix_walkthroughview_start_button);
        // The walkthrough screen may not appear, so its start button is clicked only when the
        // latest dialog has one.
        if (start != null) {
            start.performClick();
            game.settle();
        }
        root().findViewById(R.id.niconico_sdk_prefix_livecreateview_start_button).performClick();
        // Creating the program finishes asynchronously, so the service is read only after the
        // ready-for-publishing message.
        settleUntil(game, "NicoNicoReadyForPublishing");
        // Reads the program the local service stored under "lv1" and returns its id.
        return game.server.publish.getProgram("lv1").id;
    }

    private static void settleUntil(UnityGame game, String method) {
        // Polls up to 40 settles while no message for the method has arrived. Each settle sleeps
        // about 0.5 s, so the wait ends near 20 s and never fails by itself; callers check the
        // outcome.
        for (int i = 0; i < 40 && game.messages(method).isEmpty(); i++) {
            game.settle();
        }
        // One more settle lets work posted right after the message run too.
        game.settle();
    }

    /** One game frame: drawn, with its sound (stereo floats). */
    static void frame(UnityGame game) {
        game.sdk.onEndDraw();
        float[] out = new float[2048];
        for (int i = 0; i < out.length; i++) {
            // A sine with a period of 16π samples and an amplitude of 0.5, so every sample stays
            // within -1..1.
            out[i] = (float) Math.sin(i / 8.0) / 2;
        }
        // The second buffer is all zeros.
        game.sdk.onUpdateAudioData(out, new float[2048]);
        try {
            // Gives background work 40 ms of real time per frame, about 25 frames a second.
            Thread.sleep(40);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than dropping it, so later blocking calls still
            // see the interrupt.
            Thread.currentThread().interrupt();
        }
        // Runs whatever the background work posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays game frames until the ingest has count messages of the type (8 audio, 9 video). */
    static int playUntil(UnityGame game, int type, int count) {
        // Stops after 250 frames (about 10 s of sleeping) even if count is not reached; the
        // returned count lets the caller assert it.
        for (int i = 0; i < 250 && media(game.ingest, type) < count; i++) {
            frame(game);
        }
        return media(game.ingest, type);
    }

    static int media(IngestServer ingest, int type) {
        return tags(ingest, type).size();
    }

    /** The FLV tags the ingest received of the type (8 audio, 9 video), in order. */
    private static List<IngestServer.Media> tags(IngestServer ingest, int type) {
        List<IngestServer.Media> tags = new ArrayList<>();
        for (IngestServer.Media media : ingest.getMedia()) {
            if (media.type == type) {
                tags.add(media);
            }
        }
        return tags;
    }

    /** A tag's first two bytes: its FLV audio / video header and packet type. */
    private static int head(IngestServer.Media media) {
        // Each byte is masked before shifting because Java bytes are signed: without the mask,
        // 0xaf would sign-extend and set the upper bits. Bytes 0x17, 0x00 give 0x1700.
        return (media.head[0] & 0xff) << 8 | (media.head[1] & 0xff);
    }

    private static void assertRising(List<IngestServer.Media> tags) {
        for (int i = 1; i < tags.size(); i++) {
            // Each timestamp must be strictly greater than the one before; the whole list is the
            // failure message.
            assertTrue(tags.toString(), tags.get(i).timestamp > tags.get(i - 1).timestamp);
        }
    }

    /** Waits for Unity's count-th message of the method; the game keeps drawing meanwhile. */
    static void await(UnityGame game, String method, int count) {
        // Up to 300 frames, about 12 s. The count is then asserted exactly, so a message that
        // arrives twice also fails.
        for (int i = 0; i < 300 && game.messages(method).size() < count; i++) {
            frame(game);
        }
        assertEquals(method, count, game.messages(method).size());
    }

    private static View root() {
        // Decor view of the most recently created dialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void publishesPausesAndStops() {
        String program = createProgram(game);
        UnityWrapper.PublishWrapper publisher = game.sdk.getPublishWrapper();

        // The return value only says the request was accepted; the start itself is confirmed by
        // the message awaited next.
        assertTrue(publisher.startPublishing());
        await(game, "NicoNicoDidStartPublishing", 1);
        // Five video tags cover the sequence header, the key frame and the inter frames checked
        // below; three audio tags cover the AAC header and the raw frames.
        assertTrue(playUntil(game, 9, 5) >= 5);
        assertTrue(playUntil(game, 8, 3) >= 3);
        // The AVC sequence header, the key frame, then inter frames; the AAC sequence header (the
        // 2-byte AudioSpecificConfig), then raw frames; timestamps rise.
        List<IngestServer.Media> video = tags(game.ingest, 9);
        List<IngestServer.Media> audio = tags(game.ingest, 8);
        // In FLV, the first byte's high nibble is the frame type (1 key, 2 inter) and its low
        // nibble is codec 7, AVC; the second byte is the AVC packet type, 0 for a sequence header
        // and 1 for NAL units.
        assertEquals(0x1700, head(video.get(0)));
        assertEquals(0x1701, head(video.get(1)));
        assertEquals(0x2701, head(video.get(2)));
        assertEquals(0xaf00, head(audio.get(0)));
        assertEquals(4, audio.get(0).size);
        assertEquals(0xaf01, head(audio.get(1)));
        // The sequence headers are left out of the strict rise, so their timestamps are not
        // compared with the frames'.
        assertRising(video.subList(1, video.size()));
        assertRising(audio.subList(1, audio.size()));
        assertTrue(publisher.isPublishing());
        // Statistics reach Unity while on air, and publish-time updates must also have arrived by
        // then.
        await(game, "NicoNicoDidUpdateProgramStatistics", 1);
        assertFalse(game.messages("NicoNicoDidUpdatePublishTimes").isEmpty());
        assertTrue(publisher.getRemainingTime() > 0);

        // Restart is refused until paused; pause and restart keep the program.
        assertFalse(publisher.restartPublishing());
        assertTrue(publisher.pausePublishing());
        await(game, "NicoNicoDidPausePublishing", 1);
        assertTrue(publisher.isPaused());
        assertTrue(publisher.restartPublishing());
        await(game, "NicoNicoDidResumePublishing", 1);
        // Pausing and restarting keep the program on air at the service.
        assertEquals("ON_AIR", game.server.publish.getProgram(program).status);

        publisher.setQuality(4);
        publisher.setCameraMode(2);
        publisher.setLiveAudioVolume(0.5f);
        publisher.setMicrophoneGain(0.25f);
        publisher.setCommentVisible(false);
        publisher.setCommentStageRect(0, 0, 1280, 720);
        // The layout call has no getter; its effect is read from ScreenGrabberService's capture
        // settings: portrait layout and vertical flip.
        publisher.setVideoCompositionLayout(true, 0, 0xff000000, true, true);
        assertEquals(4, publisher.getQuality());
        assertEquals(2, publisher.getCameraMode());
        assertEquals(0.5f, publisher.getLiveAudioVolume(), 0.001f);
        assertEquals(0.25f, publisher.getMicrophoneGain(), 0.001f);
        assertFalse(publisher.isCommentVisible());
        assertEquals(new Rect(0, 0, 1280, 720), publisher.getCommentStageRect());
        assertTrue(ScreenGrabberService.getCaptureSettings().isPortraitLayout());
        assertTrue(ScreenGrabberService.getCaptureSettings().isFlipVertical());
        // The new quality reconnects at its size and frames flow again.
        int sent = media(game.ingest, 9);
        assertTrue(playUntil(game, 9, sent + 5) >= sent + 5);

        assertTrue(publisher.stopPublishing());
        await(game, "NicoNicoDidFinishPublishing", 1);
        // Once publishing has finished, getPublishWrapper returns null, so tearDown finds nothing
        // to stop.
        assertNull(game.sdk.getPublishWrapper());
        assertEquals("ENDED", game.server.publish.getProgram(program).status);
    }

    @Test
    public void droppedIngestConnectionReconnects() {
        createProgram(game);
        assertTrue(game.sdk.getPublishWrapper().startPublishing());
        playUntil(game, 9, 3);

        // Closes the ingest's open connections mid-broadcast; the SDK must report waiting and then
        // reconnect on its own.
        game.ingest.dropConnections();
        await(game, "NicoNicoDidBeginWaitingForPublishing", 1);
        // Both counts are taken after the drop, so the checks below see only what follows the
        // reconnect.
        int video = media(game.ingest, 9);
        int resumed = game.messages("NicoNicoDidResumePublishing").size();
        assertTrue(playUntil(game, 9, video + 3) >= video + 3);
        // Exactly one more resume message, for the one reconnect.
        assertEquals(resumed + 1, game.messages("NicoNicoDidResumePublishing").size());
    }
}
