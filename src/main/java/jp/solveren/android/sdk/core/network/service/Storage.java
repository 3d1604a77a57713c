package jp.solveren.android.sdk.core.network.service;

import java.util.Locale;

import jp.solveren.android.sdk.core.network.settings.Environment;
import jp.solveren.android.sdk.core.network.url.UrlTemplate;
import jp.solveren.android.sdk.domain.auth.session.AuthListener;

/**
 * SDKの設定値 (service addresses, headers, site).
 * Every URL of the service is built here from the base URL of the setting (see ServiceEndpoint);
 * no address is written in the clients.
 */
public interface Storage {

    /**
     * @param path "/"で始まるパス
     * @return サービスAPIのURL
     */
    String buildUrl(String path);

    /**
     * @return サービスのページ・APIのURL
     */
    String resolveUrl(String path);

    /**
     * @return OAuth APIのURL
     */
    String buildOAuthApiUrl(String path);

    /**
     * @return お知らせAPIのURL
     */
    String buildNewsApiUrl(String path);

    /**
     * @return 生放送APIのURL
     */
    String buildLiveApiUrl(String path);

    /**
     * @return User-Agentヘッダの値
     */
    String getUserAgent();

    /**
     * @return Accept-Languageヘッダの値
     */
    String getAcceptLanguage();

    /**
     * @return ログインAPIのsiteパラメータ
     */
    String getSite();

    /**
     * @return SDKのバージョン
     */
    String getSdkVersion();

    /**
     * @return 表示に使うロケール
     */
    Locale getLocale();

    /**
     * @return 言語・地域の設定
     */
    Environment getEnvironment();

    /**
     * 保存されたログインセッションを消去する。
     */
    void clear();

    /**
     * @param listener 認証状態のリスナー
     */
    void setListener(AuthListener listener);

    /**
     * @return 番組ページのURL ("%s" is the program id)
     */
    UrlTemplate getUrlTemplate();

    /**
     * @return クリップボードに置く番組URLのラベル
     */
    String getClipLabel();

}
