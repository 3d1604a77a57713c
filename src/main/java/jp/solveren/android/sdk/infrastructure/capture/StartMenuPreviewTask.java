/*
 * Task that initializes native capture and, on success, starts the menu camera preview in the
 * rectangle given at queue time.
 */
package jp.solveren.android.sdk.infrastructure.capture;

final class StartMenuPreviewTask implements Runnable {
    final int x;
    final int y;
    final int width;
    final int height;

    StartMenuPreviewTask(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        // On failure, initializeCapture has already reported to the listener, so nothing more
        // happens here.
        if (ScreenGrabberService.initializeCapture()) {
            ScreenGrabberService.native_startCameraPreviewRenderingForMenu(x, y, width, height);
        }
    }
}
