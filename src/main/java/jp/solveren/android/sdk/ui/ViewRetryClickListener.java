/*
 * Dialog button listener that retries by calling onResume on the given BaseView, whichever button
 * was pressed.
 */
package jp.solveren.android.sdk.ui;

import android.content.DialogInterface;

final class ViewRetryClickListener implements DialogInterface.OnClickListener {

    final BaseView parent;

    ViewRetryClickListener(BaseView parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.onResume();
    }
}
