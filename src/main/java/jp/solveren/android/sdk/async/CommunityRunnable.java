/*
 * When run, passes a community change to the configuration of the channel's owner, and does
 * nothing if that configuration is null.
 */
package jp.solveren.android.sdk.async;

/**
 * Passes the program's new community on to the session listener.
 */
final class CommunityRunnable implements Runnable {
    final ChannelListener channel;
    /**
     * Handed as-is to onCommunityChanged; it is not checked for null.
     */
    final String community;

    CommunityRunnable(ChannelListener channel, String community) {
        this.channel = channel;
        this.community = community;
    }

    @Override
    public final void run() {
        if (channel.owner.configuration != null) {
            channel.owner.configuration.onCommunityChanged(this.community);
        }
    }
}
