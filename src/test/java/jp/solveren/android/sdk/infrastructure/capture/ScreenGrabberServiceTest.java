/*
 * Checks that ScreenGrabberService hands a captured frame to a registered CaptureListener, with a
 * byte buffer sized from the capture size and not the screen size. The listener queues each frame;
 * the test sets the screen and capture sizes, draws and captures, then waits on the queue. A
 * finally block stops dispatching and pauses the static service, so both run even when an
 * assertion fails.
 */
package jp.solveren.android.sdk.infrastructure.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.core.api.error.CaptureSourceSelectionError;

@RunWith(RobolectricTestRunner.class)
public class ScreenGrabberServiceTest {

    @Test
    public void handsCapturedFrameToListener() throws Exception {
        // Frames reach the test only through the listener callback, so they go into a thread-safe
        // queue that the test can wait on.
        final BlockingQueue<CapturedFrame> frames = new LinkedBlockingQueue<>();
        ScreenGrabberService.startDispatching(new CaptureListener() {
            @Override
            public void onError(CaptureSourceSelectionError error) {
            }

            @Override
            public void onFrame(CapturedFrame frame) {
                frames.add(frame);
            }
        });
        try {
            ScreenGrabberService.setScreenSize(1280, 720);
            ScreenGrabberService.setCaptureSize(320, 180);
            ScreenGrabberService.drawFrame();
            ScreenGrabberService.captureFrame();

            // poll returns null if no frame arrives within five seconds, and assertNotNull then
            // reports it.
            final CapturedFrame frame = frames.poll(5, TimeUnit.SECONDS);
            assertNotNull(frame);
            // A one-element array lets the lambda given to access record the length, since a
            // lambda may only capture effectively final locals.
            final int[] length = new int[1];
            frame.getBuffer().access(bytes -> length[0] = bytes.length);
            // The expected length is 320 * 180 * 4 = 230400 bytes, from the capture size at four
            // bytes per pixel; the 1280x720 screen size plays no part.
            assertEquals(320 * 180 * 4, length[0]);
        } finally {
            ScreenGrabberService.stopDispatching();
            ScreenGrabberService.pause();
        }
    }
}
