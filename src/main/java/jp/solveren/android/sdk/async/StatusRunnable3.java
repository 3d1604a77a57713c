/*
 * Handles a program end. Unlike the start and change runnables, it skips the statistics refresh,
 * and the stored status is not passed to onProgramEnded.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.domain.program.ProgramStatus;

final class StatusRunnable3 implements Runnable {
    final ChannelListener outer;
    final ProgramStatus status;
    StatusRunnable3(ChannelListener outer, ProgramStatus status) {
        this.outer = outer;
        this.status = status;
    }
    @Override
    public final void run() {
        NicoNico2.EventListener listener = this.outer.owner.configuration;
        if(listener != null) {
            listener.onProgramEnded();
        }
    }
}
