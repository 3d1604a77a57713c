/*
 * Runnable that hands a fetched live ID from a LiveIdFetchTask to that task's onLiveIdReceived
 * callback when the handler runs it.
 */
package jp.solveren.android.sdk.ui.livecreate;

final class LiveIdNotifyRunnable implements Runnable {
    final LiveIdFetchTask task;
    final String liveId;

    LiveIdNotifyRunnable(LiveIdFetchTask liveIdFetchTask, String str) {
        this.task = liveIdFetchTask;
        this.liveId = str;
    }

    @Override
    public final void run() {
        this.task.listener.onLiveIdReceived(this.liveId);
    }
}
