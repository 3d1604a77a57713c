package jp.solveren.android.sdk.core.network.settings;

/**
 * SDKの言語・地域の設定。
 */
public enum Environment {

    /** 日本語 (日本) */
    JA_JP("ja-jp"),

    /** 繁体字中国語 (台湾) */
    ZH_TW("zh-tw"),

    /** 英語 (米国) */
    EN_US("en-us");

    /**
     * Lowercase language-region code sent to the API, e.g. "zh-tw" for ZH_TW.
     */
    private final String value;

    Environment(String value) {
        this.value = value;
    }

    /**
     * @return APIに渡す値
     */
    public String getValue() {
        return value;
    }
}
