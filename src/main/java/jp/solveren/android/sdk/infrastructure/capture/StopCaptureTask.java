/*
 * Task that stops native capture on the drawFrame thread.
 */
package jp.solveren.android.sdk.infrastructure.capture;

final class StopCaptureTask implements Runnable {
    @Override
    public final void run() {
        ScreenGrabberService.native_stop();
    }
}
