package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.ui.livemenu.LiveMenuPanel;

/**
 * Moves the menu into the OFF_AIR state once the stream has stopped.
 */
final class StoppedRunnable implements Runnable {
    final ChannelListener outer;
    final boolean success;
    StoppedRunnable(ChannelListener outer, boolean success) {
        this.outer = outer;
        this.success = success;
    }

    @Override
    public final void run() {
        // The menu goes to OFF_AIR whatever the stop's outcome, and no session listener is told
        // here.
        PublishController.updateMenuState(outer.owner, LiveMenuPanel.ConnectionState.OFF_AIR);
    }
}
