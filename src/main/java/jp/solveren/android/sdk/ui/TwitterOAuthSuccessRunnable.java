/*
 * Runnable posted after the access token has been saved; it calls isFinished on the task's view on
 * the app handler's thread.
 */
package jp.solveren.android.sdk.ui;

final class TwitterOAuthSuccessRunnable implements Runnable {

    final TwitterOAuthTask task;

    TwitterOAuthSuccessRunnable(TwitterOAuthTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.view.isFinished();
    }
}
