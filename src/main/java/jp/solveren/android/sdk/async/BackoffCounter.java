/*
 * Counts failed attempts and turns the count into a retry delay, with every method synchronized on
 * the instance.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.domain.playback.RetryCounter;

public final class BackoffCounter implements RetryCounter {

    private int count = 0;

    @Override
    public synchronized void increment() {
        count++;
    }

    @Override
    public synchronized void reset() {
        count = 0;
    }

    @Override
    public synchronized boolean canRetry() {
        return count <= 2;
    }

    @Override
    public synchronized void initialize() {
        count = 0;
    }

    @Override
    public synchronized long getDelayMillis() {
        // The delay grows with the square of the count: count 1 waits 5000 ms and count 2 waits
        // 20000 ms, while at count 3 canRetry turns false.
        return count * count * 5000L;
    }
}
