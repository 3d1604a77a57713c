/*
 * Hands captured frames from the render thread to a listener on a worker thread and keeps at most
 * one pending frame. setPendingFrame and DispatchRunnable share pendingFrame and listener under
 * this object's lock, while the volatile flags let stop end the worker without taking the lock.
 */
package jp.solveren.android.sdk.infrastructure.capture;

public final class FrameDispatcher {
    /**
     * Newest undelivered frame or null; written by setPendingFrame and consumed by
     * DispatchRunnable.
     */
    CapturedFrame pendingFrame;
    CaptureListener listener;

    private Thread thread;
    volatile boolean stopWorker = false;
    volatile boolean stopRequested = false;

    public final void startThread() {
        synchronized (this) {
            // If the worker is already running, a second call neither restarts it nor creates
            // another.
            if (thread != null) {
                return;
            }

            stopRequested = false;
            thread = new Thread(new DispatchRunnable(this));
            thread.start();
        }
    }

    public final void setPendingFrame(CapturedFrame frame) {
        synchronized (this) {
            // An undelivered frame is released and dropped, so a slow listener sees only the
            // newest frame.
            if (pendingFrame != null) {
                pendingFrame.getBuffer().release();
            }
            this.pendingFrame = frame;
        }
    }

    public final void setListener(CaptureListener listener) {
        synchronized (this) {
            this.listener = listener;
        }
    }

    /**
     * Waits for the worker outside the lock, since the worker takes the lock for each frame.
     */
    public final void stop() {
        stopRequested = true;
        stopWorker = true;

        final Thread worker;
        synchronized (this) {
            worker = thread;
            thread = null;
        }
        if (worker != null) {
            try {
                worker.join();
            } catch (InterruptedException e) {
                // do nothing
            }
        }
    }
}
