/*
 * Sets the clock's dialog-showing flag back to false whenever a wrapped dialog is dismissed,
 * undoing what DialogShowListener set on show.
 */
package jp.solveren.android.sdk.ui.dialog;

import android.content.DialogInterface;

/**
 * Clears the dialog-showing flag when the dialog goes away.
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final AlertDialogBuilderWrapper owner;

    DialogDismissListener(AlertDialogBuilderWrapper owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.model.getClock().setDialogShowing(false);
    }
}
