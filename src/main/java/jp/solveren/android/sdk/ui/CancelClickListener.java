/*
 * Dialog button listener that calls the owning controller's closeView, whatever button was
 * pressed.
 */
package jp.solveren.android.sdk.ui;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    final LiveCreateController owner;

    CancelClickListener(LiveCreateController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.closeView();
    }
}
