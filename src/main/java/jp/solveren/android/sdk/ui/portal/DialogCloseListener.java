/*
 * Closes the news dialog opened by NewsItemClickListener and then tells the menu view's listener,
 * if one is set, that the dialog closed. The OK and cancel buttons are handled the same way.
 */
package jp.solveren.android.sdk.ui.portal;

import android.app.Dialog;

import jp.solveren.android.sdk.ui.dialog.NewsDialogFragment;

final class DialogCloseListener implements NewsDialogFragment.NewsDialogListener {
    final NewsItemClickListener parent;

    DialogCloseListener(final NewsItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onOkClicked(final Dialog dialog) {
        dialog.dismiss();
        // The listener is read through the parent click listener's menu view at click time, so a
        // listener set after the dialog opened is still notified.
        if (parent.menuView.menuListener != null) {
            parent.menuView.menuListener.onDialogClosed();
        }
    }

    @Override
    public final void onCancelClicked(final Dialog dialog) {
        dialog.dismiss();
        if (parent.menuView.menuListener != null) {
            parent.menuView.menuListener.onDialogClosed();
        }
    }
}
