package jp.solveren.android.sdk.async;

/**
 * Passes the program's new owner on to the session listener.
 */
final class OwnerRunnable implements Runnable {
    final ChannelListener channel;
    final String owner;

    OwnerRunnable(ChannelListener channel, String owner) {
        this.channel = channel;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // With no session listener configured, the owner change is dropped, not kept for later.
        if (channel.owner.configuration != null) {
            channel.owner.configuration.onOwnerChanged(this.owner);
        }
    }
}
