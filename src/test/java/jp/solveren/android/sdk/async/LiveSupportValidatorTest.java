/*
 * Checks how LiveSupportValidator answers whether the device may publish, and when it reuses a
 * saved answer. setUp marks the device as publishable and sets its GPU info. validate() clears the
 * singleton by reflection so that each call acts like a fresh app start, asks once, and polls the
 * main looper until onResult arrives. The saved answer lives in PreferenceStore, which the reset
 * does not clear, so later validators in the same test can read it.
 */
package jp.solveren.android.sdk.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import jp.solveren.android.sdk.bindings.unity.UnityGame;
import jp.solveren.android.sdk.domain.preference.PreferenceStore;
import jp.solveren.android.sdk.infrastructure.capture.CaptureMethod;
import jp.solveren.android.sdk.network.ServiceStandIn;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.publish.capability.PublishCapability;
import jp.solveren.android.sdk.publish.capability.SupportStatus;

@RunWith(RobolectricTestRunner.class)
public class LiveSupportValidatorTest {

    @Rule
    public final ServiceStandIn standIn = new ServiceStandIn();
    /**
     * Written by the listener on the main looper and read by the tests.
     */
    private PublishCapability result;

    @Before
    public void setUp() throws Exception {
        UnityGame.publishableDevice();
        LiveSupportValidator.setGpuInfo("Adreno", "3.0");
    }

    /** A new validator (as on the next start of the app), asked once. */
    private LiveSupportValidator validate() throws InterruptedException {
        // getInstance keeps the validator in a static field; nulling the field makes the next call
        // build a new one, so the answer cannot come from a validator already held in memory.
        ReflectionHelpers.setStaticField(LiveSupportValidator.class, "instance", null);
        LiveSupportValidator validator = LiveSupportValidator.getInstance(RuntimeEnvironment.getApplication(),
                standIn.services);
        // Reset before asking, so a result from an earlier call cannot end the wait below.
        result = null;
        // Callbacks go through a main-looper Handler, so they only run when the loop below idles
        // that looper.
        validator.validateAsync(new Handler(Looper.getMainLooper()), new LiveSupportValidator.ValidationListener() {
            @Override
            public void onError(ApiErrors.ApiErrorCode errorCode) {
                // Any error fails the test from inside the callback.
                throw new AssertionError(errorCode);
            }

            @Override
            public void onResult(PublishCapability capability) {
                result = capability;
            }
        });
        // Up to 500 rounds of 10 ms, about 5 seconds: the sleep lets background work finish, and
        // idling delivers the callback it posted.
        for (int i = 0; i < 500 && result == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(result);
        return validator;
    }

    @Test
    public void aSupportedDeviceIsAnsweredFromTheSavedResultWithoutTheServer() throws Exception {
        validate();
        assertTrue(result.isPublishable());
        // With the server stopped, a publishable answer can only come from the saved result.
        standIn.server.stop();

        LiveSupportValidator validator = validate();

        assertEquals(SupportStatus.SUPPORTED, validator.getStatus());
        assertTrue(result.isPublishable());
    }

    @Test
    public void aSavedResultOlderThanHalfAnHourIsFetchedAgain() throws Exception {
        validate();
        assertFalse(result.isCameraForbidden());
        // The server now answers with graphic-buffer capture and a forbidden camera, so seeing
        // these values proves a fresh fetch.
        standIn.server.users.acceptDevice("robolectric", "USE_CAPTURE_METHOD_GRAPHIC_BUFFER", "FORBID_CAMERA_USE");
        // 31 * 60 * 1000 = 1,860,000 ms back, just past half an hour, so the saved answer counts
        // as too old.
        new PreferenceStore(RuntimeEnvironment.getApplication(), PreferenceStore.Key.LIVE_SUPPORT_VALIDATION_PARAMS)
                .edit().putLong("timestamp", System.currentTimeMillis() - 31 * 60 * 1000).apply();

        LiveSupportValidator validator = validate();

        assertTrue(result.isCameraForbidden());
        assertEquals(CaptureMethod.GRAPHIC_BUFFER, result.getCaptureMethod());
        assertTrue(validator.isSupported());
    }

    @Test
    public void aRefusedDeviceIsUnsupported() throws Exception {
        // A model the server does not accept.
        ShadowBuild.setModel("Unknown Phone");

        LiveSupportValidator validator = validate();

        assertFalse(result.isPublishable());
        assertEquals(SupportStatus.UNSUPPORTED, validator.getStatus());
    }
}
