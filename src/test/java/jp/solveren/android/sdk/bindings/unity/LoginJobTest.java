/*
 * Checks logging in through the SDK's login screen against the test server's user routes, and what
 * Unity receives as messages. Each test starts on a publishable device with a fresh game that has
 * drawn one frame. It logs in with the test credentials or with a wrong password, then settles
 * until the expected message arrives. getCurrentUser is then compared with the authenticate
 * message or with null.
 */
package jp.solveren.android.sdk.bindings.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.brinovik.popet.rpg.R;
import standin.UserRoutes;

/** Log in and current user / log out, as Unity calls them. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private UnityGame game;

    @Before
    public void setUp() throws Exception {
        UnityGame.publishableDevice();
        game = new UnityGame(UnityGame.OPTIONS);
        // The game draws a frame: the renderer hooks read the GPU.
        game.sdk.onEndDraw();
    }

    @After
    public void tearDown() {
        game.close();
    }

    @Test
    public void goodCredentialsLogInAndUnityGetsTheUser() throws Exception {
        game.logIn(UserRoutes.TEST_MAIL, UserRoutes.TEST_PASSWORD);
        // settleUntil keeps settling until a message exists, so get(0) below has something to
        // read.
        game.settleUntil(() -> !game.messages("NicoNicoDidAuthenticate").isEmpty());

        // The authenticate message is a JSON object carrying the user's id and nickname.
        JSONObject user = new JSONObject(game.messages("NicoNicoDidAuthenticate").get(0));
        assertEquals(UserRoutes.TEST_USER_ID, user.getString("id"));
        assertEquals(UserRoutes.TEST_NICKNAME, user.getString("nickname"));
        // A successful login hides the login view exactly once.
        assertEquals(1, game.messages("NicoNicoDidHideView").size());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndUnityGetsTheFailure() {
        View screen = game.logIn(UserRoutes.TEST_MAIL, "wrong-password");
        // Waiting on the dialog's type skips any other dialog shown before the error.
        game.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(error).getMessage().toString().contains("(E201)"));
        // Dismissing the error returns to the login screen; the failure message is awaited only
        // after that screen's close button is pressed.
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The person closes the login screen without logging in.
        screen.findViewById(R.id.niconico_sdk_prefix_common_header_close_button).performClick();
        game.settleUntil(() -> !game.messages("NicoNicoDidFailToAuthenticate").isEmpty());

        assertEquals(1, game.messages("NicoNicoDidFailToAuthenticate").size());
        assertNull(game.sdk.getCurrentUser());
    }

    @Test
    public void currentUserWhileLoggedInNullAfterLogOut() throws Exception {
        game.logIn(UserRoutes.TEST_MAIL, UserRoutes.TEST_PASSWORD);
        game.settleUntil(() -> !game.messages("NicoNicoDidAuthenticate").isEmpty());

        // getCurrentUser returns the same string that the authenticate message carried.
        assertEquals(game.messages("NicoNicoDidAuthenticate").get(0), game.sdk.getCurrentUser());
        // destroySession alone clears the user; no message is awaited before the check.
        game.sdk.destroySession();
        assertNull(game.sdk.getCurrentUser());
    }
}
