/*
 * Runnable that sends the shared capture parameters to native when run.
 */
package jp.solveren.android.sdk.infrastructure.capture;

final class ApplySettingsTask implements Runnable {
    @Override
    public final void run() {
        ScreenGrabberService.applyCaptureParameters(ScreenGrabberService.parameters);
    }
}
