/*
 * Runs on the app handler after the token request succeeds and pushes a TwitterOAuthView, built
 * from the response, onto the owner's container.
 */
package jp.solveren.android.sdk.ui;

import jp.solveren.android.sdk.core.api.sns.twitter.LiveResponse;

final class LiveInfoSuccessRunnable implements Runnable {

    final LiveInfoLoadTask task;

    final LiveResponse result;

    LiveInfoSuccessRunnable(LiveInfoLoadTask task, LiveResponse result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        this.task.owner.addChildView(new TwitterOAuthView(this.task.owner.getViewControllerManager(), this.result));
    }
}
