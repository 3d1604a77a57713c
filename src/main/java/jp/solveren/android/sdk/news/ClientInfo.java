package jp.solveren.android.sdk.news;

/**
 * お知らせAPIに渡す端末情報です。
 */
public interface ClientInfo {

    /**
     * オペレーティングシステムのタイプです。
     * @return OSタイプです。
     */
    public String getOsType();

    /**
     * このSDKのバージョンです。
     * @return SDKバージョンです。
     */
    public String getSdkVersion();

    /**
     * このSDKで使用しているニコニコサービスの種類です。
     * @return サービスタイプです。
     */
    public String getServiceType();

    /**
     * クライアントIDです。
     * @return クライアントIDです。
     */
    public String getClientId();

    /**
     * 端末の言語設定値です。
     * @return 言語設定値です。
     */
    public String getLanguage();
}
