package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.ui.livemenu.LiveMenuPanel;

/**
 * Moves the menu into the OFF_AIR state and tells the session listener that publishing paused.
 */
final class DisconnectedRunnable implements Runnable {
    final ChannelListener outer;
    DisconnectedRunnable(ChannelListener outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // The menu goes to OFF_AIR first, whether or not a session listener exists; only onPaused
        // depends on one.
        PublishController.updateMenuState(outer.owner, LiveMenuPanel.ConnectionState.OFF_AIR);
        if (outer.owner.configuration != null) {
            outer.owner.configuration.onPaused();
        }
    }
}
