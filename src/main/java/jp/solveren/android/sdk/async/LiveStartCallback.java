/*
 * Forwards the "dialog shown" event to the controller's event listener. LiveStartDialogListener
 * attaches it only for the first SDK dialog opened, so the opened event fires once per batch.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.ui.SdkDialogFragment;

final class LiveStartCallback implements SdkDialogFragment.ShownListener {
    final LiveStartDialogListener listener;

    LiveStartCallback(LiveStartDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onShown() {
        if (this.listener.controller.eventListener != null) {
            this.listener.controller.eventListener.onDialogOpened();
        }
    }
}
