package jp.solveren.android.sdk.bindings.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaFormat;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.util.function.BooleanSupplier;

import jp.brinovik.popet.rpg.R;
import jp.solveren.android.sdk.domain.encoder.FakeCodecs;
import standin.UserRoutes;

/** S2 log in and S3 current user / log out, as Unity calls them. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private UnityGame game;

    @Before
    public void setUp() throws Exception {
        // What a device that may publish has: a microphone and H.264 / AAC encoders.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("android.hardware.microphone", true);
        FakeCodecs.registerAvc(320, 240);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("OMX.test.aac.encoder")
                .setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2))
                        .setIsEncoder(true).build())
                .build());
        game = new UnityGame(UnityGame.OPTIONS);
        // The game draws a frame: the renderer hooks read the GPU.
        game.sdk.onEndDraw();
    }

    @After
    public void tearDown() {
        game.close();
    }

    /** authenticate() and the person types mail and password into the login screen. */
    private View logIn(String mail, String password) {
        game.sdk.authenticate();
        game.settle();
        View screen = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The screen takes clicks once its loading (the service told it shows) has ended.
        settleUntil(() -> !screen.findViewById(R.id.niconico_sdk_prefix_loadingview).isShown());
        ((TextView) screen.findViewById(R.id.niconico_sdk_prefix_loginview_input_form_email_or_phone_number))
                .setText(mail);
        ((TextView) screen.findViewById(R.id.niconico_sdk_prefix_loginview_input_form_password)).setText(password);
        screen.findViewById(R.id.niconico_sdk_prefix_loginview_login_button).performClick();
        return screen;
    }

    private void settleUntil(BooleanSupplier done) {
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            game.settle();
        }
    }

    @Test
    public void goodCredentialsLogInAndUnityGetsTheUser() throws Exception {
        logIn(UserRoutes.TEST_MAIL, UserRoutes.TEST_PASSWORD);
        settleUntil(() -> !game.messages("NicoNicoDidAuthenticate").isEmpty());

        JSONObject user = new JSONObject(game.messages("NicoNicoDidAuthenticate").get(0));
        assertEquals(UserRoutes.TEST_USER_ID, user.getString("id"));
        assertEquals(UserRoutes.TEST_NICKNAME, user.getString("nickname"));
        assertEquals(1, game.messages("NicoNicoDidHideView").size());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndUnityGetsTheFailure() {
        View screen = logIn(UserRoutes.TEST_MAIL, "wrong-password");
        settleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(error).getMessage().toString().contains("(E201)"));
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The person closes the login screen without logging in.
        screen.findViewById(R.id.niconico_sdk_prefix_common_header_close_button).performClick();
        settleUntil(() -> !game.messages("NicoNicoDidFailToAuthenticate").isEmpty());

        assertEquals(1, game.messages("NicoNicoDidFailToAuthenticate").size());
        assertNull(game.sdk.getCurrentUser());
    }

    @Test
    public void currentUserWhileLoggedInNullAfterLogOut() throws Exception {
        logIn(UserRoutes.TEST_MAIL, UserRoutes.TEST_PASSWORD);
        settleUntil(() -> !game.messages("NicoNicoDidAuthenticate").isEmpty());

        assertEquals(game.messages("NicoNicoDidAuthenticate").get(0), game.sdk.getCurrentUser());
        game.sdk.destroySession();
        assertNull(game.sdk.getCurrentUser());
    }
}
