package jp.solveren.android.sdk.bindings.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Initialise: initNicoNicoSdk as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class InitializeJobTest {

    private UnityGame game;

    @After
    public void tearDown() {
        game.close();
    }

    @Test
    public void optionsAreReadAndTheSdkIsReady() throws Exception {
        // replace does nothing unless OPTIONS holds exactly "\"AvailableServices\":1"; the test
        // would then run with that service on.
        game = new UnityGame(UnityGame.OPTIONS.replace("\"AvailableServices\":1", "\"AvailableServices\":0"));

        assertNotNull(game.sdk.getCameraWrapper());
        // Integer division: 1024 / 60 = 17.
        assertEquals(1024 / 60, game.sdk.getNumberOfRequiredAudioSamples(60f));
        // The options make no service available: authentication is refused at once, with no screen.
        game.sdk.authenticate();
        game.settle();
        assertEquals(1, game.messages("NicoNicoDidFailToAuthenticate").size());
        assertFalse(game.sdk.isViewVisible());
    }

    @Test
    public void badJsonGivesTheDefaults() throws Exception {
        // Truncated JSON that cannot be parsed.
        game = new UnityGame("{\"AvailableServices\":0,");

        // The defaults make the live service available: the login screen shows.
        game.sdk.authenticate();
        game.settle();
        assertTrue(game.sdk.isViewVisible());
        assertTrue(game.messages("NicoNicoDidFailToAuthenticate").isEmpty());
    }
}
