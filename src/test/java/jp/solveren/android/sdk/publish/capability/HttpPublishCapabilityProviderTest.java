package jp.solveren.android.sdk.publish.capability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.core.network.service.ServiceEndpoint;
import jp.solveren.android.sdk.infrastructure.capture.CaptureMethod;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.TestServices;
import standin.ServiceServer;

@RunWith(RobolectricTestRunner.class)
public class HttpPublishCapabilityProviderTest {

    private ServiceServer server;

    @Before
    public void setUp() throws Exception {
        server = new ServiceServer("client1", "secret1", 0).start();
        System.setProperty(ServiceEndpoint.PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ServiceEndpoint.PROPERTY);
    }

    private PublishCapability fetch(String model) throws Exception {
        DeviceInfo device = new DeviceInfo(33, "1.13", model, "generic", "Adreno", "unity", "default",
                "client1", "openGlEs_3.0", "android");
        return new HttpPublishCapabilityProvider(new HttpClientFactory(), new TestServices("client1", "secret1"),
                device).fetchPublishCapability();
    }

    @Test
    public void anAcceptedDeviceIsPublishableWithItsExtras() throws Exception {
        server.users.acceptDevice("Pixel 7", "FORBID_CAMERA_USE", "USE_CAPTURE_METHOD_PIXEL_BUFFER_OBJECT");

        PublishCapability capability = fetch("Pixel 7");

        assertTrue(capability.isPublishable());
        assertTrue(capability.isCameraForbidden());
        assertEquals(CaptureMethod.PIXEL_BUFFER_OBJECT, capability.getCaptureMethod());
    }

    @Test
    public void anUnknownDeviceIsNotPublishable() throws Exception {
        PublishCapability capability = fetch("Unknown Phone");

        assertFalse(capability.isPublishable());
        assertFalse(capability.isCameraForbidden());
        assertNull(capability.getCaptureMethod());
    }
}
