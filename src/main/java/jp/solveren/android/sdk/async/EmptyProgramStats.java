package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.domain.program.ProgramStatus;

/**
 * Empty statistics returned while no live session exists; every count is zero.
 */
final class EmptyProgramStats implements ProgramStatus
{
    @Override
    public final int getWatchCount()
    {
        // A fixed zero, which callers can't tell apart from a live program with no viewers.
        return 0;
    }

    @Override
    public final int getCommentCount()
    {
        return 0;
    }
}
