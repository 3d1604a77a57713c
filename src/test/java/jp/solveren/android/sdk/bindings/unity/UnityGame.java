package jp.solveren.android.sdk.bindings.unity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.NicoNico;
import jp.solveren.android.sdk.core.network.service.ServiceEndpoint;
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

    public final ActivityController<UnityPlayerActivity> controller;
    public final UnityPlayerActivity activity;
    public final ServiceServer server;
    public final IngestServer ingest;
    public final UnityWrapper sdk;

    /** Starts the game and the stand-ins, then initialises the SDK with the given options JSON. */
    public UnityGame(String options) throws IOException {
        UnityPlayer.messages.clear();
        server = new ServiceServer(CLIENT_ID, CLIENT_SECRET, 0).start();
        ingest = new IngestServer("live");
        server.publish.setIngestUrl(ingest.getUrl("live"));
        System.setProperty(ServiceEndpoint.PROPERTY, server.getBaseUrl());
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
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
        activity.getFragmentManager().executePendingTransactions();
        while (!looper.isIdle()) {
            looper.runOneTask();
            activity.getFragmentManager().executePendingTransactions();
        }
    }

    /** The messages Unity received for one method of the "NicoNico" game object, in order. */
    public List<String> messages(String method) {
        List<String> found = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (String line : UnityPlayer.messages) {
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
        if (publisher != null && publisher.stopPublishing()) {
            for (int i = 0; i < 40 && sdk.getPublishWrapper() != null; i++) {
                settle();
            }
        }
        controller.pause().stop().destroy();
        server.stop();
        ingest.close();
        System.clearProperty(ServiceEndpoint.PROPERTY);
    }
}
