/*
 * Worker loop for FrameDispatcher that hands the pending frame to the listener every 20 ms and
 * then clears it. Delivery happens under the dispatcher's lock, so setPendingFrame cannot release
 * a frame while the listener uses it.
 */
package jp.solveren.android.sdk.infrastructure.capture;

final class DispatchRunnable implements Runnable {
    final FrameDispatcher dispatcher;

    DispatchRunnable(FrameDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        // stopWorker alone only restarts the inner loop; the thread ends only once stopRequested
        // is set.
        while (!dispatcher.stopRequested) {
            dispatcher.stopWorker = false;
            while (!dispatcher.stopWorker && !dispatcher.stopRequested) {
                synchronized (dispatcher) {
                    if (dispatcher.pendingFrame != null && dispatcher.listener != null) {
                        // The listener runs while holding the lock, so a slow listener also blocks
                        // captureFrame's setPendingFrame.
                        dispatcher.listener.onFrame(dispatcher.pendingFrame);

                        // Cleared without release; the dispatcher releases only frames that are
                        // replaced before delivery.
                        dispatcher.pendingFrame = null;
                    }
                }

                try {
                    // Interrupts are ignored; only the flags end the loop.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // do nothing
                }
            }
        }
    }
}
