/*
 * Posted when the camera preview is toggled; it calls the controller's static releaseCapture.
 */
package jp.solveren.android.sdk.async;

final class HandlerRunnable implements Runnable {
    final MenuListener outer;
    HandlerRunnable(MenuListener outer) {
        this.outer = outer;
    }
    @Override
    public final void run() {
        PublishController.releaseCapture();
    }
}
