/*
 * Reports a back-key release to the news dialog's listener as a cancel.
 */
package jp.solveren.android.sdk.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {

    final NewsDialogFragment fragment;

    BackKeyListener(NewsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                fragment.listener.onCancelClicked(fragment.dialog);
            }
        }
        // Only ACTION_UP reports, so one press gives one callback; returning false leaves the key
        // event unconsumed.
        return false;
    }
}
