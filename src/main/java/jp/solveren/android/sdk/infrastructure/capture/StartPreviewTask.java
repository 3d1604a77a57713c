/*
 * Task that initializes native capture and, on success, starts camera preview rendering for the
 * chosen capture source's id.
 */
package jp.solveren.android.sdk.infrastructure.capture;

final class StartPreviewTask implements Runnable {
    final CaptureSource captureSource;

    StartPreviewTask(final CaptureSource captureSource) {
        this.captureSource = captureSource;
    }

    @Override
    public final void run() {
        if (ScreenGrabberService.initializeCapture()) {
            ScreenGrabberService.native_startCameraPreviewRendering(captureSource.getValue());
        }
    }
}
