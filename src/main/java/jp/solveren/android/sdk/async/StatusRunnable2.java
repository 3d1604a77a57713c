/*
 * Handles a program change on the controller's handler: it refreshes the statistics, then passes
 * the new status to onProgramChanged if an event configuration is set.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.domain.program.ProgramStatus;

final class StatusRunnable2 implements Runnable {
    final ChannelListener outer;
    final ProgramStatus status;
    StatusRunnable2(ChannelListener outer, ProgramStatus status) {
        this.outer = outer;
        this.status = status;
    }
    @Override
    public final void run() {
        PublishController.updateStatistics(outer.owner);
        NicoNico2.EventListener listener = outer.owner.configuration;
        if(listener != null) {
            outer.owner.configuration.onProgramChanged(status);
        }
    }
}
