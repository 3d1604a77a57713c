/*
 * Dialog button listener that ignores which button was pressed and hands a fresh AccountInfoView,
 * built on the owner's container, to the owner's removeChildView.
 */
package jp.solveren.android.sdk.ui;

import android.content.DialogInterface;

final class CloseClickListener2 implements DialogInterface.OnClickListener {

    final LiveCreateController owner;

    CloseClickListener2(LiveCreateController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.removeChildView(new AccountInfoView(this.owner.getViewControllerManager()));
    }
}
