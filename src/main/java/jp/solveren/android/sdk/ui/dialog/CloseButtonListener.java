/*
 * Forwards a tap on the news dialog's close button to its listener as a cancel, the same path the
 * back key takes.
 */
package jp.solveren.android.sdk.ui.dialog;

import android.view.View;

final class CloseButtonListener implements View.OnClickListener {
    final NewsDialogFragment fragment;

    CloseButtonListener(NewsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.listener.onCancelClicked(fragment.dialog);
    }
}
