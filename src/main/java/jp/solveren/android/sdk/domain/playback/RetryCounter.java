package jp.solveren.android.sdk.domain.playback;

/**
 * 接続が切れた時の再接続の回数と待ち時間を数えるカウンタ
 */
public interface RetryCounter {

    /**
     * 失敗を1回数える。
     */
    void increment();

    /**
     * 接続できた時に回数を戻す。
     */
    void reset();

    /**
     * @return まだ再接続してよい場合true
     */
    boolean canRetry();

    /**
     * 接続を始める時に回数を戻す。
     */
    void initialize();

    /**
     * @return 次の再接続までの待ち時間 (ミリ秒)
     */
    long getDelayMillis();
}
