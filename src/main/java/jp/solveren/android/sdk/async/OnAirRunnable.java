/*
 * Runs on the controller's handler when the session goes on air, and only sets the live menu to
 * the ON_AIR connection state.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.ui.livemenu.LiveMenuPanel;

final class OnAirRunnable implements Runnable {
    final ChannelListener outer;
    OnAirRunnable(ChannelListener outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        PublishController.updateMenuState(outer.owner, LiveMenuPanel.ConnectionState.ON_AIR);
    }
}
