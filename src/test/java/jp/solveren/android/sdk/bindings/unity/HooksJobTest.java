package jp.solveren.android.sdk.bindings.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's render and audio hooks drive what a program broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class HooksJobTest {

    private UnityGame game;

    @Before
    public void setUp() throws Exception {
        game = new UnityGame(UnityGame.UNVALIDATED_OPTIONS);
        PublishingJobTest.device(game);
    }

    @After
    public void tearDown() {
        game.close();
    }

    /** The game's sound for one callback: 1024 stereo samples, 4096 bytes of PCM. */
    private void audio() {
        game.sdk.onUpdateAudioData(new float[2048], new float[2048]);
        // The idle runs the main-looper part; the sleep gives the encoder time to take the data.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that sleep cleared.
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void drawnFramesAndGameSoundAreBroadcast() {
        // Unity's 1024 samples a second at 60 frames a second.
        assertEquals(17, game.sdk.getNumberOfRequiredAudioSamples(60f));
        PublishingJobTest.createProgram(game);
        assertTrue(game.sdk.getPublishWrapper().startPublishing());
        PublishingJobTest.await(game, "NicoNicoDidStartPublishing", 1);
        // In RTMP, message type 9 is video and type 8 is audio; these are the types counted on the
        // ingest.
        PublishingJobTest.playUntil(game, 9, 2);

        // Without draws no frame is captured; the game's sound alone feeds the audio encoder
        // (one AAC frame per 4096 bytes, the microphone adds none).
        for (int i = 0; i < 10; i++) {
            audio();
        }
        // Baselines taken after 10 callbacks, so the count below covers only the next 30.
        int video = PublishingJobTest.media(game.ingest, 9);
        int sound = PublishingJobTest.media(game.ingest, 8);
        for (int i = 0; i < 30; i++) {
            audio();
        }
        assertEquals(video, PublishingJobTest.media(game.ingest, 9));
        int encoded = PublishingJobTest.media(game.ingest, 8) - sound;
        // 30 callbacks × 4096 bytes is at most 30 AAC frames. The bound of 32 leaves a little
        // slack for data queued before the baseline.
        assertTrue(encoded > 0 && encoded <= 32);

        // Each draw is captured again; after onPause nothing is.
        assertTrue(PublishingJobTest.playUntil(game, 9, video + 3) >= video + 3);
        game.sdk.onPause();
        // Frames after onPause let anything already in flight arrive before the new baseline.
        for (int i = 0; i < 10; i++) {
            PublishingJobTest.frame(game);
        }
        video = PublishingJobTest.media(game.ingest, 9);
        for (int i = 0; i < 20; i++) {
            PublishingJobTest.frame(game);
        }
        assertEquals(video, PublishingJobTest.media(game.ingest, 9));
    }
}
