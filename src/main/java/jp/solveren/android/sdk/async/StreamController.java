package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.domain.program.ProgramStatus;
import jp.solveren.android.sdk.network.ApiErrors;

/**
 * 生放送コントローラ
 */
public interface StreamController
{
    /**
     * プログラム情報を取得する。
     *
     * @return プログラム情報
     */
    ProgramStatus getProgramInfo();

    /**
     * プログラム情報と生放送中のエラーを受け取るリスナーを登録する。
     *
     * @param listener リスナー
     */
    void attach(Listener listener);

    /**
     * プログラム情報と生放送中のエラーを受け取るリスナー。
     */
    public interface Listener
    {
        /**
         * プログラム情報が更新されたときに呼ばれる。
         *
         * @param info 番組情報
         */
        void onStatusUpdated(ProgramStatus info);

        /**
         * 生放送中にエラーが発生したときに呼ばれる。
         * 
         * @param errors エラー
         */
        void onError(final ApiErrors errors);

    }

    /**
     * 生放送を停止する。
     */
    void pause();

    /**
     * 生放送を再開する。
     */
    void resume();

    /**
     * コントローラを閉じる。
     */
    void stop();

    /**
     * リセットする。
     */
    void start();
}
