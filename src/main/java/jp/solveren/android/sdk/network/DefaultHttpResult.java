/*
 * Immutable holder for one HTTP response, as built by HttpClientFactory.readResponse: status code,
 * body text, and the server's Date header as a GMT Calendar. The date is null when the header is
 * missing or cannot be parsed.
 */
package jp.solveren.android.sdk.network;

import java.util.Calendar;

/**
 * HTTP通信の結果を取得するクラス。
 */
public final class DefaultHttpResult implements HttpResult {

    private final Calendar date;
    private final int statusCode;
    private final String body;

    /**
     * インスタンスを構築する。
     *
     * @param statusCode ステータスコード
     * @param body ボディ
     * @param date サーバー上の時間
     */
    public DefaultHttpResult(
            final int statusCode,
            final String body,
            final Calendar date) {

        this.date = date;
        this.statusCode = statusCode;
        this.body = body;
    }

    @Override
    public final int getStatusCode() {
        return statusCode;
    }

    @Override
    public final String getBody() {
        return body;
    }

    @Override
    public final Calendar getDate() {
        return date;
    }
}
