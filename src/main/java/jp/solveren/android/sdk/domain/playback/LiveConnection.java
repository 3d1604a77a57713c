package jp.solveren.android.sdk.domain.playback;

import jp.solveren.android.sdk.domain.comment.Comment;

/**
 * 番組のメッセージサーバーとの接続
 */
public interface LiveConnection {

    /**
     * 接続を始める。結果と受信したメッセージはリスナーへ通知される。
     *
     * @param listener 通知を受け取るリスナー
     */
    void connect(Listener listener);

    /**
     * 切断する。
     */
    void disconnect();

    /**
     * 切断し、再接続の予定も取り消す。
     */
    void release();

    /**
     * 接続のイベントを受け取るリスナー
     */
    interface Listener {

        /**
         * 最初の接続ができた時に呼ばれる。
         */
        void onConnected();

        /**
         * 番組の状態を受信した時に呼ばれる。
         *
         * @param status 番組の状態
         */
        void onStatus(LiveStatus status);

        /**
         * 番組へのお知らせを受信した時に呼ばれる。
         *
         * @param message お知らせ
         */
        void onMessage(LiveMessage message);

        /**
         * コメントを受信した時に呼ばれる。
         *
         * @param comment コメント
         */
        void onComment(Comment comment);

        /**
         * 切れた接続をつなぎ直せた時に呼ばれる。
         */
        void onRecovered();

        /**
         * 接続が切れた時に呼ばれる。
         *
         * @return 再接続までの待ち時間 (ミリ秒)、再接続しない場合は -1
         */
        long onConnectionLost();
    }
}
