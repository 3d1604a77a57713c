package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.domain.playback.LiveStatus;
import jp.solveren.android.sdk.domain.playback.LiveMessage;

/**
 * 動画再生コントローラ
 */
public interface PlayerController
{
    /**
     * コメントの受信/削除や再生状態の変化を通知するリスナー
     */
    public interface Listener
    {

        /**
         * コントローラが開始した際に呼び出される。
         */
        void onConnected();

        /**
         * 状態が変わった際に呼び出される。
         * 
         * @param status 変更後の状態
         */
        void onStatus(LiveStatus status);        
        
        /**
         * プログラム情報を更新した際に呼び出される。
         * 
         * @param message プログラム情報
         */
        void onMessage(LiveMessage message);

        /**
         * コメントを受信した際に呼び出される。
         * 
         * @param comment 受信したコメント
         */
        void onComment(Comment comment);

        /**
         * コメントが削除された際に呼び出される。
         * 
         * @param comment 削除されたコメント
         */
        void onCommentDeleted(Comment comment);

        /**
         * 再生状態が変わった際に呼び出される。
         * 
         * @param isPlaying true=再生, false=停止
         */
        void onConnectionLost(boolean isPlaying);

        /**
         * コントローラが停止した際に呼び出される。
         */
        void onRecovered();

    }

    /**
     * 動画再生を開始する。
     */
    void start();
  
    /**
     * リスナーを登録する。
     * 
     * @param listener 登録したいリスナー
     */
    void attach(Listener listener);

    /**
     * 再生を停止する。
     */
    void stop();

    /**
     * コントローラを終了する。
     */
    void release();

}
