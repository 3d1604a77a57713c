/*
 * Task that pushes current capture parameters to native during drawFrame.
 */
package jp.solveren.android.sdk.infrastructure.capture;

final class UpdateParametersTask implements Runnable {
    @Override
    public final void run() {
        ScreenGrabberService.applyCaptureParameters(ScreenGrabberService.parameters);
    }
}
