package jp.solveren.android.sdk.bindings.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.brinovik.popet.rpg.R;
import jp.solveren.android.sdk.NicoNico;
import jp.solveren.android.sdk.core.network.service.ServiceEndpoint;
import jp.solveren.android.sdk.domain.encoder.FakeCodecs;
import standin.IngestServer;
import standin.ServiceServer;

/**
 * The game as Unity runs it, for the SDK's job tests: the game's activity, the service, comment
 * and ingest stand-ins on this machine, and UnityWrapper initialised the way the game does.
 */
public final class UnityGame {

    public static final String CLIENT_ID = "test-consumer";
    public static final String CLIENT_SECRET = "test-secret";
    /** Unity's options JSON with every key the SDK reads. */
    public static final String OPTIONS = "{\"AvailableServices\":1,\"MaxCapacityForLiveComments\":100,"
            + "\"EnableShareTwitter\":true,\"TwitterClientId\":\"tw-client\",\"TwitterClientSecret\":\"tw-secret\","
            + "\"EnableRenderingCommentsForPublish\":true,\"ShouldGenerateDummyCommentsForPublishing\":false,"
            + "\"PermittedRecordingCameraForPublishing\":true,\"SupportValidationPolicyForAndroid\":\"enable\","
            + "\"FrameworkType\":\"unity\"}";
    /** The options with the support validation off (Debug mode), as the game may configure it. */
    public static final String UNVALIDATED_OPTIONS = OPTIONS.replace("\"enable\"", "\"disable\"");

    public final ActivityController<UnityPlayerActivity> controller;
    public final UnityPlayerActivity activity;
    public final ServiceServer server;
    public final IngestServer ingest;
    public final UnityWrapper sdk;

    /** Starts the game and the stand-ins, then initialises the SDK with the given options JSON. */
    public UnityGame(String options) throws IOException {
        // UnityPlayer.messages is static and outlives a test. It is cleared so messages() sees
        // only this game's.
        UnityPlayer.messages.clear();
        // Port 0 takes a free port.
        server = new ServiceServer(CLIENT_ID, CLIENT_SECRET, 0).start();
        ingest = new IngestServer("live");
        server.publish.setIngestUrl(ingest.getUrl("live"));
        System.setProperty(ServiceEndpoint.PROPERTY, server.getBaseUrl());
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        // The same shared instance serves every test, and each game initialises it again with its
        // own activity.
        sdk = UnityWrapper.getSharedInstance();
        sdk.initNicoNicoSdk(activity, CLIENT_ID, CLIENT_SECRET, NicoNico.ConfigurationMode.Debug, options,
                "5.6", 1280, 720, 1024, 4096);
        settle();
    }

    /**
     * Runs the main looper until the SDK's background work has posted its results. Fragment
     * transactions run right after the task that commits them, as on a device, where a dialog
     * exists before the animations of its (not yet attached) content run.
     */
    public void settle() {
        // 20 rounds of draining with 25 ms sleeps, about half a second, give background threads
        // time to post. The last idle runs what they posted during the final sleep.
        for (int i = 0; i < 20; i++) {
            idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle();
    }

    private void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Pending fragment transactions run before and after every task, so a committed dialog's
        // content is attached before the next task runs.
        activity.getFragmentManager().executePendingTransactions();
        while (!looper.isIdle()) {
            looper.runOneTask();
            activity.getFragmentManager().executePendingTransactions();
        }
    }

    /** Settles until done, at most 40 times. */
    public void settleUntil(BooleanSupplier done) {
        // The condition is tested before each settle, and after 40 settles this returns even if it
        // was never met.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            settle();
        }
    }

    /** authenticate() and the person types mail and password into the login screen; the screen. */
    public View logIn(String mail, String password) {
        sdk.authenticate();
        settle();
        return enterCredentials(mail, password);
    }

    /** The person types mail and password into the login screen on top and logs in; the screen. */
    public View enterCredentials(String mail, String password) {
        View screen = topDialog();
        // The screen takes clicks once its loading (the service told it shows) has ended.
        settleUntil(() -> !screen.findViewById(R.id.niconico_sdk_prefix_loadingview).isShown());
        ((TextView) screen.findViewById(R.id.niconico_sdk_prefix_loginview_input_form_email_or_phone_number))
                .setText(mail);
        ((TextView) screen.findViewById(R.id.niconico_sdk_prefix_loginview_input_form_password)).setText(password);
        screen.findViewById(R.id.niconico_sdk_prefix_loginview_login_button).performClick();
        return screen;
    }

    /** The dialog on top, or null. */
    public static View topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first; dialogs that were shown but since dismissed are skipped.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i).getWindow().getDecorView();
            }
        }
        return null;
    }

    /**
     * What a device that may publish has, set before the game starts: a microphone and H.264 / AAC
     * encoders in the codec list.
     */
    public static void publishableDevice() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("android.hardware.microphone", true);
        FakeCodecs.registerAvc(320, 240);
        // audio/mp4a-latm is the AAC MIME type, here at 44.1 kHz stereo.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("OMX.test.aac.encoder")
                .setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2))
                        .setIsEncoder(true).build())
                .build());
    }

    /** The H.264 and AAC encoders a broadcast streams through. */
    public static void streamEncoders() {
        FakeCodecs.registerAvc(768, 432);
        FakeCodecs.registerAac();
    }

    /** The messages Unity received for one method of the "NicoNico" game object, in order. */
    public List<String> messages(String method) {
        List<String> found = new ArrayList<>();
        // Read under the list's own lock; writers on other threads must take the same lock for the
        // scan to be consistent.
        synchronized (UnityPlayer.messages) {
            for (String line : UnityPlayer.messages) {
                // The prefix ends with ": ", so a method name never matches a longer one that
                // starts with it.
                if (line.startsWith("NicoNico/" + method + ": ")) {
                    found.add(line.substring(("NicoNico/" + method + ": ").length()));
                }
            }
        }
        return found;
    }

    /**
     * Ends the game: a broadcast still on air is ended first, as the user ends it, so that its
     * timers stop; then the activity is destroyed (the SDK lets go of it) and the stand-ins stop.
     */
    public void close() {
        UnityWrapper.PublishWrapper publisher = sdk.getPublishWrapper();
        // Waits only when stopPublishing() accepted the stop, giving the wrapper up to 40 settles
        // to become null.
        if (publisher != null && publisher.stopPublishing()) {
            for (int i = 0; i < 40 && sdk.getPublishWrapper() != null; i++) {
                settle();
            }
        }
        controller.pause().stop().destroy();
        server.stop();
        ingest.close();
        // Cleared so the next test's game sets its own endpoint.
        System.clearProperty(ServiceEndpoint.PROPERTY);
    }
}
