/*
 * Sets each camera preview property through the Unity camera wrapper and checks two things. The
 * getters must return the values in the game's 1280x720 design units, while DefaultCaptureSettings
 * must receive the same values scaled by the surface's own size. Scaling uses width / 1280 on the
 * horizontal axis and height / 720 on the vertical one. A position set in design units is scaled
 * in the same way, and the cleared value -Float.MAX_VALUE is kept unscaled.
 */
package jp.solveren.android.sdk.bindings.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.domain.capture.DefaultCaptureSettings;

/** The camera preview's settings through getCameraWrapper(), in the game's design units. */
@RunWith(RobolectricTestRunner.class)
public class CameraJobTest {

    private UnityGame game;

    @Before
    public void setUp() throws Exception {
        game = new UnityGame(UnityGame.OPTIONS);
    }

    @After
    public void tearDown() {
        game.close();
    }

    @Test
    public void settersAreKeptInDesignUnitsAndReachTheCaptureSettings() {
        UnityWrapper.CameraWrapper camera = game.sdk.getCameraWrapper();
        DefaultCaptureSettings capture = NicoNico2.getInstance().getVideoInfo();
        // The game designs for 1280x720; the settings are in the surface's pixels.
        float x = game.sdk.getSurfaceView().getWidth() / 1280f;
        float y = game.sdk.getSurfaceView().getHeight() / 720f;
        // The scales must differ; if they were equal, a width scaled by the height factor would
        // still pass.
        assertTrue(x > 0 && y > 0 && x != y);

        camera.setPreviewWidth(320);
        camera.setPreviewHeight(180);
        camera.setPreviewMargin(16);
        camera.setPreviewBorderWidth(4);
        // The arguments are red, green, blue and alpha; the getter returns them packed as
        // Color.argb(128, 255, 0, 0).
        camera.setPreviewBorderColor(255, 0, 0, 128);
        camera.setPreviewGravity(3);
        camera.setFramesPerSecond(15);
        camera.setMicrophoneGain(0.5f);
        camera.setPreviewVisible(true);
        assertEquals(320, camera.getPreviewWidth(), 0.01f);
        assertEquals(180, camera.getPreviewHeight(), 0.01f);
        assertEquals(16, camera.getPreviewMargin(), 0.01f);
        assertEquals(4, camera.getPreviewBorderWidth(), 0.01f);
        assertEquals(Color.argb(128, 255, 0, 0), camera.getPreviewBorderColor());
        assertEquals(3, camera.getPreviewGravity());
        assertEquals(15, camera.getFramesPerSecond());
        assertEquals(0.5f, camera.getMicrophoneGain(), 0.001f);
        assertTrue(camera.isPreviewVisible());
        // For example, a surface 1920 pixels wide gives x = 1.5, so the 320-unit preview width
        // reaches the capture settings as 480.
        assertEquals(320 * x, capture.getFontSize(), 0.01f);
        assertEquals(180 * y, capture.getDpi(), 0.01f);
        assertEquals(4 * x, capture.getStrokeWidth(), 0.01f);
        // The frame rate passes through unscaled.
        assertEquals(15, capture.getFps());

        // A position wins over the gravity; -Float.MAX_VALUE clears it unscaled.
        camera.setPreviewPositionX(640);
        camera.setPreviewPositionY(360);
        assertEquals(640, camera.getPreviewPositionX(), 0.01f);
        // The 360-unit Y position reaches the capture settings as 360 * y, while the getter still
        // returns design units.
        assertEquals(360 * y, capture.getPositionY(), 0.01f);
        camera.setPreviewPositionX(-Float.MAX_VALUE);
        assertEquals(-Float.MAX_VALUE, camera.getPreviewPositionX(), 0f);

        // A gain outside 0 to 1 is refused and the kept one stays.
        camera.setMicrophoneGain(1.5f);
        // The refused 1.5 leaves the 0.5 set earlier.
        assertEquals(0.5f, camera.getMicrophoneGain(), 0.001f);
    }
}
