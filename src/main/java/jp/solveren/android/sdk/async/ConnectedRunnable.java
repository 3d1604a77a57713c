package jp.solveren.android.sdk.async;

/**
 * Tells the session listener that the stream is connected again.
 */
final class ConnectedRunnable implements Runnable {
    final ChannelListener outer;
    ConnectedRunnable(ChannelListener outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // With no session listener configured this does nothing; no state changes here.
        if (outer.owner.configuration != null) {
            outer.owner.configuration.onResumed();
        }
    }
}
