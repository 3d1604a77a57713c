package jp.solveren.android.sdk.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;

import jp.solveren.android.sdk.core.network.service.ServiceEndpoint;
import jp.solveren.android.sdk.domain.encoder.FakeCodecs;
import jp.solveren.android.sdk.domain.preference.PreferenceStore;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.TestServices;
import jp.solveren.android.sdk.publish.capability.PublishCapability;
import jp.solveren.android.sdk.publish.capability.SupportStatus;
import standin.ServiceServer;

@RunWith(RobolectricTestRunner.class)
public class LiveSupportValidatorTest {

    private ServiceServer server;
    private TestServices services;
    private PublishCapability result;

    @Before
    public void setUp() throws Exception {
        server = new ServiceServer("client1", "secret1", 0).start();
        System.setProperty(ServiceEndpoint.PROPERTY, server.getBaseUrl());
        services = new TestServices("client1", "secret1");
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application.getPackageManager()).setSystemFeature("android.hardware.microphone", true);
        FakeCodecs.registerAvc(320, 240);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("OMX.test.aac.encoder")
                .setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2))
                        .setIsEncoder(true).build())
                .build());
        LiveSupportValidator.setGpuInfo("Adreno", "3.0");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ServiceEndpoint.PROPERTY);
    }

    /** A new validator (as on the next start of the app), asked once. */
    private LiveSupportValidator validate() throws InterruptedException {
        ReflectionHelpers.setStaticField(LiveSupportValidator.class, "instance", null);
        LiveSupportValidator validator = LiveSupportValidator.getInstance(RuntimeEnvironment.getApplication(), services);
        result = null;
        validator.validateAsync(new Handler(Looper.getMainLooper()), new LiveSupportValidator.ValidationListener() {
            @Override
            public void onError(ApiErrors.ApiErrorCode errorCode) {
                throw new AssertionError(errorCode);
            }

            @Override
            public void onResult(PublishCapability capability) {
                result = capability;
            }
        });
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
        server.stop();

        LiveSupportValidator validator = validate();

        assertEquals(SupportStatus.SUPPORTED, validator.getStatus());
        assertTrue(result.isPublishable());
    }

    @Test
    public void aSavedResultOlderThanHalfAnHourIsFetchedAgain() throws Exception {
        validate();
        assertFalse(result.isCameraForbidden());
        server.users.acceptDevice("robolectric", "USE_CAPTURE_METHOD_GRAPHIC_BUFFER", "FORBID_CAMERA_USE");
        new PreferenceStore(RuntimeEnvironment.getApplication(), PreferenceStore.Key.LIVE_SUPPORT_VALIDATION_PARAMS)
                .edit().putLong("timestamp", System.currentTimeMillis() - 31 * 60 * 1000).apply();

        LiveSupportValidator validator = validate();

        assertTrue(result.isCameraForbidden());
        assertTrue(validator.isSupported());
    }

    @Test
    public void aRefusedDeviceIsUnsupported() throws Exception {
        ShadowBuild.setModel("Unknown Phone");

        LiveSupportValidator validator = validate();

        assertFalse(result.isPublishable());
        assertEquals(SupportStatus.UNSUPPORTED, validator.getStatus());
    }
}
