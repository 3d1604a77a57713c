/*
 * Dialog button listener for the OAuth error dialog; whichever button is pressed, it calls
 * isFinished on the view owned by the failed task.
 */
package jp.solveren.android.sdk.ui;

import android.content.DialogInterface;

final class TwitterOAuthErrorDialogListener implements DialogInterface.OnClickListener {

    final TwitterOAuthErrorRunnable runnable;

    TwitterOAuthErrorDialogListener(TwitterOAuthErrorRunnable task) {
        this.runnable = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        runnable.task.view.isFinished();
    }
}
