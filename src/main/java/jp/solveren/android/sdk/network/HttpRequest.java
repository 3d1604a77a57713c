package jp.solveren.android.sdk.network;

import java.net.HttpCookie;
import java.util.Map;

/**
 * HTTPリクエストの内容を表現する。
 */
public interface HttpRequest {

    /**
     * ユーザーエージェントを取得する。
     *
     * @return ユーザーエージェント
     */
    String getUserAgent();

    /**
     * Accept-Languageヘッダを取得する。
     *
     * @return Accept-Languageヘッダ
     */
    String getAcceptLanguage();

    /**
     * URLを取得する。
     *
     * @return URL
     */
    String getUrl();

    /**
     * ヘッダ情報を取得する。
     *
     * @return ヘッダ情報
     */
    Map<String, String> getHeaders();

    /**
     * URLパラメータを取得する。
     *
     * @return URLパラメータ
     */
    Map<String, String> getParams();

    /**
     * フォームパラメータを取得する。
     *
     * @return フォームパラメータ
     */
    Map<String, String> getFormParams();

    /**
     * リクエストボディを取得する。
     *
     * @return リクエストボディ
     */
    String getBody();

    /**
     * クッキーを取得する。
     *
     * @return クッキー
     */
    HttpCookie getCookie();
}
