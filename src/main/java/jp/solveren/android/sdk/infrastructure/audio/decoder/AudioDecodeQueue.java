/*
 * Accepts decode requests from any thread and hands them to one background loop, which reports
 * each result to the listener. Requests sit in a concurrent queue, and the shared lock object lets
 * the loop sleep while the queue is empty and wake when enqueue adds something. The state field is
 * read and written by both this class and DecodeLoop; the loop sets RUNNING itself and exits once
 * stop sets STOPPED.
 */
package jp.solveren.android.sdk.infrastructure.audio.decoder;

import android.content.Context;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import jp.solveren.android.sdk.infrastructure.Logger;

/**
 * 音声のデコード処理キュー。
 *
 * <p>コンストラクタで渡されたContextに従い、最適なデコード実装を用いてデコードします</p>
 *
 */
public class AudioDecodeQueue {
    private static final String TAG = AudioDecodeQueue.class.getSimpleName();
    /**
     * Filled by enqueue on caller threads and drained by DecodeLoop on its own thread.
     */
    final Queue<DecodeRequest> inputQueue = new ConcurrentLinkedQueue<DecodeRequest>();
    final DecodeListener listener;
    final Context context;
    /**
     * Only IDLE lets start launch the loop thread.
     */
    int state = DecodeQueueState.IDLE;
    final Object lock = new Object();

    /**
     * @param context {@link android.content.Context} コンテキスト。
     * @param listener {@link DecodeListener} デコード完了を受け取るリスナー。
     */
    public AudioDecodeQueue(final Context context, final DecodeListener listener) {
        this.listener = listener;
        this.context = context;
    }

    static final class DecodeQueueState {
        public static final int IDLE = 1;
        public static final int RUNNING = 2;
        public static final int STOPPED = 3;

        protected DecodeQueueState() {
        }
    }

    public final void start() {
        if (state != DecodeQueueState.IDLE) {
            Logger.postReleaseWarn("start called twice or more. ignoring...");
        } else {
            Thread t = new Thread(new DecodeLoop(this));
            t.start();
        }
    }

    /**
     * The request is added before notifying, so a woken loop finds it when it polls.
     */
    public final void enqueue(final DecodeRequest request) {
        inputQueue.add(request);
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * The loop checks the state at the top of each pass and stops once it is no longer RUNNING.
     */
    public final void stop() {
        state = DecodeQueueState.STOPPED;
    }
}
