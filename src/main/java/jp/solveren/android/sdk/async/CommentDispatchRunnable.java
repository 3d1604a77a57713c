/*
 * Runs on a posted thread and hands one comment string to the owning controller's configuration
 * listener, doing nothing when that listener is null.
 */
package jp.solveren.android.sdk.async;

final class CommentDispatchRunnable implements Runnable {
    final ChannelListener channel;
    final String message;

    CommentDispatchRunnable(ChannelListener channel, String message) {
        this.channel = channel;
        this.message = message;
    }

    @Override
    public final void run() {
        if (channel.owner.configuration != null) {
            channel.owner.configuration.onComment(this.message);
        }
    }
}
