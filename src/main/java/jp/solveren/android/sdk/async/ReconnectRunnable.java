/*
 * Shows the live menu as RECONNECTING and then, if an event configuration is set, tells it a
 * reconnect is under way; runs on the controller's handler.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.ui.livemenu.LiveMenuPanel;

final class ReconnectRunnable implements Runnable {
    final ChannelListener outer;
    ReconnectRunnable(ChannelListener outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        PublishController.updateMenuState(outer.owner, LiveMenuPanel.ConnectionState.RECONNECTING);
        if(outer.owner.configuration != null) {
            outer.owner.configuration.onReconnecting();
        }

    }
}
