/*
 * Runs on a posted thread and reports one failed-notification string to the owning controller's
 * configuration listener, doing nothing when that listener is null.
 */
package jp.solveren.android.sdk.async;

final class NotifyFailureRunnable implements Runnable {
    final ChannelListener channel;
    final String message;

    NotifyFailureRunnable(ChannelListener channel, String message) {
        this.channel = channel;
        this.message = message;
    }

    @Override
    public final void run() {
        if (channel.owner.configuration != null) {
            channel.owner.configuration.onNotifyFailure(this.message);
        }
    }
}
