/*
 * Task that stops camera preview rendering on the drawFrame thread.
 */
package jp.solveren.android.sdk.infrastructure.capture;

final class StopPreviewTask implements Runnable {
    @Override
    public final void run() {
        ScreenGrabberService.native_stopCameraPreviewRendering();
    }
}
