/*
 * Lifecycle hook that each dialog opened through PublishController.showDialog receives. It fires
 * opening events only for the first dialog of a batch and closing events only for the last one.
 * The shown and closed callbacks are attached just before they are needed.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.core.network.settings.ConfirmAction;
import jp.solveren.android.sdk.ui.SdkDialogFragment;

final class LiveStartDialogListener implements SdkDialogFragment.LifecycleListener {
    final PublishController controller;
    final boolean noVisibleDialog;
    final SdkDialogFragment dialog;
    final String tagName;

    LiveStartDialogListener(PublishController controller, boolean emptyDialog,
                            SdkDialogFragment dialog, String tagName) {
        this.controller = controller;
        this.noVisibleDialog = emptyDialog;
        this.dialog = dialog;
        this.tagName = tagName;
    }

    @Override
    public final void onBeforeShow() {
        // The flag was computed before this dialog was shown. So only the first SDK dialog marks
        // the confirm action as SHOWING, reports opening, and later reports opened.
        if (this.noVisibleDialog) {
            this.controller.sdkContext.getClock().setConfirmAction(ConfirmAction.SHOWING);

            if (this.controller.eventListener != null) {
                this.controller.eventListener.onDialogOpening();
            }

            this.dialog.setShownListener(new LiveStartCallback(this));
        }
    }

    @Override
    public final void onBeforeClose() {
        // Closing events are reported only when every other tagged SDK dialog is already closing,
        // so a stack of dialogs reports one close.
        if (PublishController.areOtherDialogsClosed(this.controller, this.tagName)) {
            if (this.controller.eventListener != null) {
                this.controller.eventListener.onDialogClosing();
            }

            this.dialog.setCloseListener(new LiveStopCallback(this));
        }
    }
}
