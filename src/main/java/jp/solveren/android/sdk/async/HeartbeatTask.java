/*
 * Runs on the timer thread at each heartbeat, building a fresh ItemFetchTask for the owner's
 * program with a OneShotExecutor and a HeartbeatCallback, then starting it.
 */
package jp.solveren.android.sdk.async;

import java.util.TimerTask;

import jp.solveren.android.sdk.domain.executor.OneShotExecutor;

final class HeartbeatTask extends TimerTask {

    final HeartbeatController owner;

    HeartbeatTask(final HeartbeatController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final ItemFetchTask fetch = new ItemFetchTask(owner.programId, owner.client,
                new OneShotExecutor<>(owner.client));
        fetch.setListener(new HeartbeatCallback(owner));
        fetch.execute();
    }
}
