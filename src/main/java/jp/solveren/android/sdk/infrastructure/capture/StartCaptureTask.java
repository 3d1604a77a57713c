/*
 * Task that initializes native capture and, only on success, applies the parameters and then
 * starts capturing.
 */
package jp.solveren.android.sdk.infrastructure.capture;

final class StartCaptureTask implements Runnable {
    @Override
    public final void run() {
        if (ScreenGrabberService.initializeCapture()) {
            ScreenGrabberService.applyCaptureParameters(ScreenGrabberService.parameters);
            ScreenGrabberService.native_start();
        }
    }
}
