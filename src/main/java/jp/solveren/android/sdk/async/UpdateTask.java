/*
 * Runs the stream session's updater once each time it is run.
 */
package jp.solveren.android.sdk.async;

final class UpdateTask implements Runnable {
    final StreamSession owner;
    UpdateTask(StreamSession owner) {
        this.owner = owner;
    }
    @Override
    public final void run() {
        this.owner.updater.update();
    }
}
