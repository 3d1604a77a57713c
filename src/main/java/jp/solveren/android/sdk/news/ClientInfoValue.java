/*
 * Immutable holder for the five device and SDK values sent with news requests; each field is fixed
 * at construction and returned unchanged by its getter. NewsListClient turns every value into a
 * query parameter with String.valueOf, so a null passed here is sent as the text "null" rather
 * than being omitted.
 */
package jp.solveren.android.sdk.news;

/**
 * APIに渡す端末情報です。
 */
public final class ClientInfoValue implements ClientInfo {

    private final String osType;

    private final String sdkVersion;

    private final String serviceType;

    private final String clientId;

    private final String language;

    /**
     * コンストラクタ
     * @param osType OSタイプです。
     * @param sdkVersion SDKバージョンです。
     * @param serviceType サービスタイプです。
     * @param clientId クライアントIDです。
     * @param language 言語です。
     */
    public ClientInfoValue(String osType, String sdkVersion, String serviceType, String clientId, String language) {
        this.osType = osType;
        this.sdkVersion = sdkVersion;
        this.serviceType = serviceType;
        this.clientId = clientId;
        this.language = language;
    }


    @Override
    public final String getOsType() {
        return this.osType;
    }

    @Override
    public final String getSdkVersion() {
        return this.sdkVersion;
    }

    @Override
    public final String getServiceType() {
        return this.serviceType;
    }

    @Override
    public final String getClientId() {
        return this.clientId;
    }

    @Override
    public final String getLanguage() {
        return this.language;
    }
}
