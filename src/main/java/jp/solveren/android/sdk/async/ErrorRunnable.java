package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.ui.livemenu.LiveMenuPanel;

/**
 * Reports a publishing error to the session listener; unless the stream had already stopped, the
 * menu is moved to OFF_AIR first.
 */
final class ErrorRunnable implements Runnable {
    final ChannelListener outer;
    final boolean alreadyStopped;
    final ApiErrors.ApiErrorCode errorCode;
    final String message;

    ErrorRunnable(ChannelListener outer, boolean alreadyStopped, ApiErrors.ApiErrorCode errorCode, String message) {
        this.outer = outer;
        this.alreadyStopped = alreadyStopped;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public final void run() {
        // alreadyStopped only skips the menu update; the error itself is still reported whenever a
        // session listener is configured.
        if (!alreadyStopped) {
            PublishController.updateMenuState(outer.owner, LiveMenuPanel.ConnectionState.OFF_AIR);
        }
        // The menu change comes before onError, so the listener already finds OFF_AIR in place.
        if (outer.owner.configuration != null) {
            outer.owner.configuration.onError(errorCode, message);
        }
    }
}
