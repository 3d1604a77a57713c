/*
 * Handles a time update on the controller's handler: it refreshes the statistics, then passes the
 * current and total times to the event configuration when one is set.
 */
package jp.solveren.android.sdk.async;

final class ProgressRunnable implements Runnable {
    final ChannelListener outer;
    final long first;
    final long second;
    ProgressRunnable(ChannelListener outer, long first, long second) {
        this.outer = outer;
        this.first = first;
        this.second = second;
    }
    @Override
    public final void run() {
        PublishController.updateStatistics(outer.owner);
        if(outer.owner.configuration != null) {
            outer.owner.configuration.onTimeUpdated(first, second);
        }
    }
}
