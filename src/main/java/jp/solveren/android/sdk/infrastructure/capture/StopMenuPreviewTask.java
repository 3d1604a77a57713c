/*
 * Task that stops the menu camera preview on the drawFrame thread.
 */
package jp.solveren.android.sdk.infrastructure.capture;

final class StopMenuPreviewTask implements Runnable {
    @Override
    public final void run() {
        ScreenGrabberService.native_stopCameraPreviewRenderingForMenu();
    }
}
