/*
 * Receives events from a LiveConnection and fans each one out to every PlayerController listener
 * registered on the owning PlaybackManager, holding the list's lock during each pass so attach
 * cannot change it mid-iteration. Connection events also drive the owner's retry counter:
 * connection and recovery reset it, and each loss advances it and sets the reconnect delay.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.domain.playback.LiveConnection;
import jp.solveren.android.sdk.domain.playback.LiveMessage;
import jp.solveren.android.sdk.domain.playback.LiveStatus;

/**
 * イベントの種別ごとに制御オブジェクトへ情報を伝えるリスナーのクラスです
 */
final class PlaybackEventHandler implements LiveConnection.Listener {

    final PlaybackManager owner;

    /**
     * コンストラクタです
     * 
     * @param playbackManager 情報の受け渡し先となる管理オブジェクト
     */
    PlaybackEventHandler(final PlaybackManager playbackManager) {
        this.owner = playbackManager;
    }

    @Override
    public final void onConnected() {
        // Reset before notifying, so a later loss starts the back-off again from the first step.
        owner.counter.reset();
        synchronized (owner.listeners) {
            for (final PlayerController.Listener listener : owner.listeners) {
                listener.onConnected();
            }
        }
    }

    @Override
    public final void onStatus(final LiveStatus status) {
        synchronized (owner.listeners) {
            for (final PlayerController.Listener listener : owner.listeners) {
                listener.onStatus(status);
            }
        }
    }

    @Override
    public final void onMessage(final LiveMessage message) {
        synchronized (owner.listeners) {
            for (final PlayerController.Listener listener : owner.listeners) {
                listener.onMessage(message);
            }
        }
    }

    @Override
    public final void onComment(final Comment comment) {
        // Each comment goes to exactly one callback: deleted ones to onCommentDeleted, the rest to
        // onComment.
        if (comment.isDeleted()) {
            synchronized (owner.listeners) {
                for (final PlayerController.Listener listener : owner.listeners) {
                    listener.onCommentDeleted(comment);
                }
            }
        }
        else {
            synchronized (owner.listeners) {
                for (final PlayerController.Listener listener : owner.listeners) {
                    listener.onComment(comment);
                }
            }
        }
    }

    @Override
    public final void onRecovered() {
        owner.counter.reset();
        synchronized (this.owner.listeners) {
            for (final PlayerController.Listener listener : this.owner.listeners) {
                listener.onRecovered();
            }
        }
    }

    /**
     * @return 再接続までの待ち時間、再接続しない場合は -1
     */
    @Override
    public final long onConnectionLost() {
        // Incremented before the check, so with BackoffCounter the first loss gives count 1 and a
        // 5000 ms delay, the second 20000 ms, and the third returns -1.
        owner.counter.increment();
        synchronized (owner.listeners) {
            for (final PlayerController.Listener listener : owner.listeners) {
                // Listeners learn whether a reconnect will follow, judged on the count already
                // advanced for this loss.
                listener.onConnectionLost(owner.counter.canRetry());
            }
        }
        return owner.counter.canRetry() ? owner.counter.getDelayMillis() : -1;
    }
}
