/*
 * Dialog button listener that closes the given BaseView through closeView, whichever button was
 * pressed.
 */
package jp.solveren.android.sdk.ui;

import android.content.DialogInterface;

final class ViewCloseClickListener implements DialogInterface.OnClickListener {

    final BaseView parent;

    ViewCloseClickListener(BaseView parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.closeView();
    }
}
