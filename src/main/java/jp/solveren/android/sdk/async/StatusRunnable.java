/*
 * Handles a program start on the controller's handler: it refreshes the statistics, then passes
 * the program status to onProgramStarted when an event configuration is set.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.domain.program.ProgramStatus;

final class StatusRunnable implements Runnable {
    final ChannelListener outer;
    final ProgramStatus status;
    StatusRunnable(ChannelListener outer, ProgramStatus status) {
        this.outer = outer;
        this.status = status;
    }
    @Override
    public final void run() {
        PublishController.updateStatistics(outer.owner);
        if(outer.owner.configuration != null) {
            outer.owner.configuration.onProgramStarted(status);
        }
    }
}
