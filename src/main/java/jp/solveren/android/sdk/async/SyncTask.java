/*
 * A timer task that, on each tick, asks its SyncedTimer to report progress.
 */
package jp.solveren.android.sdk.async;

import java.util.TimerTask;

final class SyncTask extends TimerTask {
    final SyncedTimer owner;
    SyncTask(SyncedTimer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SyncedTimer.notifyProgress(owner);
    }
}
