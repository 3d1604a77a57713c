/*
 * Checks the state getters Unity reads: the version string, whether an SDK screen is visible, and
 * which SurfaceView the SDK treats as the game's. Each test gets a new UnityGame, which keeps
 * support validation on, and closes it afterwards.
 */
package jp.solveren.android.sdk.bindings.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.brinovik.popet.rpg.R;

/** State: visibility, version and the game's surface, as Unity reads them. */
@RunWith(RobolectricTestRunner.class)
public class StateJobTest {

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
    public void viewVisibleWhileAnSdkScreenShows() {
        assertEquals("1.13", game.sdk.getVersion());
        // No SDK screen is visible right after initialisation.
        assertFalse(game.sdk.isViewVisible());

        game.sdk.authenticate();
        game.settle();
        assertTrue(game.sdk.isViewVisible());
        // The login screen counts as the SDK's view but not as a child view.
        assertFalse(game.sdk.isChildViewVisible());

        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewById(R.id.niconico_sdk_prefix_common_header_close_button).performClick();
        game.settle();
        // After the looper runs, the header's close button hides the screen again.
        assertFalse(game.sdk.isViewVisible());
    }

    @Test
    public void surfaceViewIsTheGamesLargest() {
        SurfaceView gameSurface = game.sdk.getSurfaceView();
        // A smaller surface nearer the top of the content view than the game's.
        ViewGroup content = game.activity.findViewById(android.R.id.content);
        // At index 0 and 10x10, it comes first in child order but is smaller than the game's
        // surface.
        content.addView(new SurfaceView(game.activity), 0, new FrameLayout.LayoutParams(10, 10));
        game.settle();

        assertTrue(gameSurface.getParent() instanceof UnityPlayer);
        // getSurfaceView keeps returning the surface inside the UnityPlayer, not the new one.
        assertSame(gameSurface, game.sdk.getSurfaceView());
    }
}
