/*
 * Handles the result of fetching the live ticket for a stream session. On success it stores the
 * ticket, derives a fresh statistics configuration from it and hands that to the statistics
 * object, then connects only if the session is still CONNECTING. On error, a CONNECTING session is
 * moved to ERROR and reports a connection error. Both paths lock the session, the same monitor
 * that ConnectionListener and StopCallback use.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.core.api.live.LiveTicket;

final class ConnectionCallback implements FirstResultFetchTask.FirstResultListener {
    final StreamSession owner;
    final boolean retryOnError;
    ConnectionCallback(StreamSession owner, boolean retryOnError) {
        this.owner = owner;
        this.retryOnError = retryOnError;
    }
    @Override
    public final void onSuccess(LiveTicket ticket) {
        synchronized(owner) {
            this.owner.ticket = ticket;
            this.owner.statsConfig = this.owner.createStatsConfig();
            this.owner.statistics.setStatsConfig(this.owner.getStatsConfig());
            // The publisher connects with the new ticket only if the session is still CONNECTING,
            // so a session that was already stopped or failed is left alone.
            if(owner.state == StreamSession.State.CONNECTING) {
                StreamSession.connect(owner, retryOnError);
            }
        }
    }

    @Override
    public final void onError() {
        synchronized(owner) {
            if(this.owner.state == StreamSession.State.CONNECTING) {
                StreamSession.setState(this.owner, StreamSession.State.ERROR);
                // The session is marked active even though it failed; the listener is told only
                // after the state change.
                StreamSession.setActive(this.owner, true);
                this.owner.listener.onConnectionError(this.owner.context.getString(R.string.niconico_sdk_prefix_publish_event_sdkpublishcontroller_connection_error));
            }
        }
    }
}
