/*
 * Calls show on the controller's live menu when run.
 */
package jp.solveren.android.sdk.async;

final class ShowRunnable implements Runnable {
    final PublishController owner;
    ShowRunnable(PublishController owner) {
        this.owner = owner;
    }
    @Override
    public final void run() {
        this.owner.liveMenu.show();
    }
}
