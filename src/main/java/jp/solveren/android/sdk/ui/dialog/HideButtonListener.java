/*
 * Forwards a tap on the news dialog's hide button to its listener's onOkClicked, the path that
 * records the item as read.
 */
package jp.solveren.android.sdk.ui.dialog;

import android.view.View;

final class HideButtonListener implements View.OnClickListener {
    final NewsDialogFragment fragment;

    HideButtonListener(NewsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.listener.onOkClicked(fragment.dialog);
    }
}
