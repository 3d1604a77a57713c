package jp.solveren.android.sdk.network;

import java.util.Calendar;

/**
 * HTTP通信の結果を表すインターフェース。
 */
public interface HttpResult {

    /**
     * ステータスコードを取得する。
     *
     * @return ステータスコード
     */
    int getStatusCode();

    /**
     * ボディを取得する。
     *
     * @return ボディ
     */
    String getBody();

    /**
     * サーバー上の時間を取得する。
     *
     * @return サーバー上の時間
     */
    Calendar getDate();
}
