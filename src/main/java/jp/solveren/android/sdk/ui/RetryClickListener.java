/*
 * Dialog button handler that resets the create screen for a new broadcast by calling its onResume,
 * whichever button was pressed.
 */
package jp.solveren.android.sdk.ui;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {

    final LiveCreateController controller;

    RetryClickListener(LiveCreateController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        controller.onResume();
    }
}
