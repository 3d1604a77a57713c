package jp.solveren.android.sdk.infrastructure.capture;

/**
 * Holds at most one pending frame. Newer frames replace older ones, so slow listeners skip frames
 * instead of queuing them.
 */
public final class FrameDispatcher {
    CapturedFrame pendingFrame;
    CaptureListener listener;

    private Thread thread;
    boolean stopWorker = false;
    boolean stopRequested = false;

    public final void startThread() {
        synchronized (this) {
            if (thread != null) {
                return;
            }

            thread = new Thread(new DispatchRunnable(this));
            thread.start();
        }
    }

    public final void setPendingFrame(CapturedFrame frame) {
        synchronized (this) {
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
     * The flags are set without holding the lock, so the worker can exit its loop while join waits
     * inside the lock.
     */
    public final void stop() {
        stopRequested = true;
        stopWorker = true;

        synchronized (this) {
            if (thread != null) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    // do nothing
                }
            }
            thread = null;
        }
    }
}
