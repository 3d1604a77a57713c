/*
 * Immutable status from the message server: whether the program ended and the server clock in
 * milliseconds.
 */
package jp.solveren.android.sdk.domain.playback;

import java.util.Calendar;

/**
 * メッセージサーバーが知らせる番組の状態
 */
public final class LiveStatus {

    private final boolean ended;

    private final long serverTime;

    /**
     * @param ended 番組が終わった場合true
     * @param serverTime サーバーの現在時刻 (ミリ秒)
     */
    public LiveStatus(boolean ended, long serverTime) {
        this.ended = ended;
        this.serverTime = serverTime;
    }

    /**
     * @return 番組が終わった場合true
     */
    public boolean isEnded() {
        return ended;
    }

    /**
     * @return サーバーの現在時刻
     */
    public Calendar getServerTime() {
        // A new Calendar in the default time zone on each call, so callers may change it freely.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(serverTime);
        return calendar;
    }
}
