/*
 * Finishes the close sequence that LiveStartDialogListener began: it reports the closed event and
 * then tells the clock that the dialogs are gone.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.ui.SdkDialogFragment;

final class LiveStopCallback implements SdkDialogFragment.CloseListener {
    final LiveStartDialogListener listener;

    LiveStopCallback(LiveStartDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClosed() {
        if (this.listener.controller.eventListener != null) {
            this.listener.controller.eventListener.onDialogClosed();
        }

        // This runs even when eventListener is null, so the clock's dialog state is always reset
        // after the last dialog closes.
        this.listener.controller.sdkContext.getClock().onDialogsClosed();
    }
}
