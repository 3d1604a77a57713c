/*
 * Wraps the status that each onProgramChanged event carries. SessionEventAdapter builds one per
 * event, and both counts are read through from that status at call time.
 */
package jp.solveren.android.sdk;

import jp.solveren.android.sdk.domain.program.ProgramStatus;

/**
 * 配信中の番組の統計です。
 */
public final class NicoNicoProgramStatistics {
    private final ProgramStatus status;

    NicoNicoProgramStatistics(ProgramStatus status) {
        this.status = status;
    }

    /**
     * @return 来場者数
     */
    public int getWatchCount() {
        return status.getWatchCount();
    }

    /**
     * @return コメント数
     */
    public int getCommentCount() {
        return status.getCommentCount();
    }
}
