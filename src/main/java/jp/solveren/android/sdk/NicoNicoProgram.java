/*
 * Read-only view of the program being published, created afresh by NicoNicoPublisher.getProgram
 * from the controller's current program. It keeps no state of its own: every getter reads through
 * to the wrapped ChannelInfo at call time, so a held instance reflects that object rather than a
 * snapshot.
 */
package jp.solveren.android.sdk;

import java.util.Calendar;

import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.core.api.live.LiveDetail;

/**
 * 配信する番組です。
 */
public final class NicoNicoProgram {
    private final ChannelInfo program;

    NicoNicoProgram(ChannelInfo program) {
        this.program = program;
    }

    /**
     * @return 番組ID
     */
    public String getId() {
        return program.getId();
    }

    public String getTitle() {
        return program.getTitle();
    }

    public String getDescription() {
        return program.getDescription();
    }

    /**
     * @return 放送中の場合はtrue
     */
    public boolean isOnAir() {
        return program.isOnAir();
    }

    /**
     * @return コミュニティ限定の場合はtrue
     */
    public boolean isMemberOnly() {
        return program.isMemberOnly();
    }

    public Calendar getBeginTime() {
        return program.getBeginTime();
    }

    public Calendar getEndTime() {
        return program.getEndTime();
    }

    /**
     * @return 放送するコミュニティ
     */
    public LiveDetail getCommunity() {
        // The community comes from the program's detail record and is returned as its LiveDetail
        // type.
        return program.getDetail();
    }

    public String getThumbnailUrl() {
        return program.getThumbnailUrl();
    }

    /**
     * @return タイムシフトを使う場合はtrue
     */
    public boolean isTimeshiftEnabled() {
        return program.isTimeshiftEnabled();
    }
}
