/*
 * Runnable that carries a ProgramFetchTask's loaded channel info, first live summary and first
 * live ticket. When the handler runs it, it passes all three to the task listener's onLoaded in
 * one call.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.core.api.live.LiveSummary;
import jp.solveren.android.sdk.core.api.live.LiveTicket;

final class ProgramLoadedRunnable implements Runnable {
    final ProgramFetchTask task;
    final ChannelInfo program;
    final LiveSummary item;
    final LiveTicket tag;

    ProgramLoadedRunnable(ProgramFetchTask programFetchTask, ChannelInfo channelInfo, LiveSummary liveSummary, LiveTicket liveTicket) {
        this.task = programFetchTask;
        this.program = channelInfo;
        this.item = liveSummary;
        this.tag = liveTicket;
    }

    @Override
    public final void run() {
        this.task.listener.onLoaded(this.program, this.item, this.tag);
    }
}
