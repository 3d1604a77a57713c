/*
 * Owns one socket-based live connection built from the program summary, together with its retry
 * counter and a listener list. start and stop each act once per transition through a started flag,
 * and every connection event returns through a PlaybackEventHandler that reads the counter and the
 * list.
 */
package jp.solveren.android.sdk.async;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.domain.playback.LiveConnection;
import jp.solveren.android.sdk.domain.playback.RetryCounter;
import jp.solveren.android.sdk.domain.playback.SocketLiveConnection;
import jp.solveren.android.sdk.core.api.live.LiveSummary;
import jp.solveren.android.sdk.network.MessageSocket;

/**
 * 配信受信接続の制御を担うクラス
 */
public final class PlaybackManager implements PlayerController {

    private final LiveConnection player;
    /**
     * Runs before the constructor body, while counter and listeners are still null; this works
     * because the handler only stores the reference and reads them later, when events arrive.
     */
    private final LiveConnection.Listener eventListener = new PlaybackEventHandler(PlaybackManager.this);
    final RetryCounter counter;
    final List<Listener> listeners;
    private boolean started;

    /**
     * コンストラクタです。
     * 
     * @param liveSummary 生放送番組のサマリー情報
     */
    public PlaybackManager(final LiveSummary liveSummary) {
        listeners = new ArrayList<Listener>();
        final MessageSocket messageSocket = new MessageSocket(
                liveSummary.getMessageServer().getHost(),
                liveSummary.getMessageServer().getPort());
        player = new SocketLiveConnection(messageSocket, liveSummary);
        counter = new BackoffCounter();
        started = false;
    }

    @Override
    public final void start() {
        if (!started) {
            // Zeroes the counter so a restart begins back-off from the first step.
            counter.initialize();
            player.connect(eventListener);
            started = true;
        }
    }

    @Override
    public final void attach(final Listener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public final void stop() {
        if (started) {
            player.disconnect();
            started = false;
        }
    }

    @Override
    public final void release() {
        player.release();
    }
}
