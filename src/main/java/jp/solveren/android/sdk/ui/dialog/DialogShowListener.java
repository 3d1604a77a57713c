package jp.solveren.android.sdk.ui.dialog;

import android.content.DialogInterface;

/**
 * Flags that a dialog is showing, so click guards refuse other clicks while it is open.
 */
final class DialogShowListener implements DialogInterface.OnShowListener {
    final AlertDialogBuilderWrapper owner;

    DialogShowListener(AlertDialogBuilderWrapper owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // The flag is set when the window is actually shown, not when show() is called.
        owner.model.getClock().setDialogShowing(true);
    }
}
