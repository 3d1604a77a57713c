package jp.solveren.android.sdk.async;

import java.util.Calendar;

import jp.solveren.android.sdk.core.api.live.ChannelInfo;

/**
 * 生放送スケジュールの進捗を管理する制御オブジェクト
 */
public interface ScheduleController {

    /**
     * 生放送スケジュールの進捗を通知するリスナーのインタフェースです
     */
    public interface ProgressListener {

        /**
         * @param progress 番組の進捗
         * @param duration 番組の長さ
         */
        public void onProgress(long progress, long duration);
    }

    /**
     * 管理対象の生放送に関わる情報
     */
    public void setSource(final ChannelInfo source);

    /**
     * 番組の進捗の変化を通知するリスナーを設定します。
     * 
     * @param listener 通知を受け取るリスナー
     */
    public void setProgressListener(final ProgressListener listener);

    /**
     * スケジュールの時間の基準となる時刻を設定します。
     * 
     * @param calendar 基準時刻
     */
    public void setDate(final Calendar calendar);

    /**
     * スケジュールを開始します。
     */
    public void start();

    /**
     * スケジュールを終了します。
     */
    public void stop();

    /**
     * アクティブかどうかを返します。
     * 
     * @return アクティブなら真、そうでなければ偽
     */
    public boolean isActive();

    /**
     * 放送の開始時間を取得します。
     * 
     * @return 放送開始時間
     */
    public long getStartTime();

    /**
     * 放送の終了時間を取得します。
     * 
     * @return 放送終了時間
     */
    public long getEndTime();
}
