package jp.solveren.android.sdk.live.api;

/**
 * 検索対象を表します。
 * 
 */
public enum SearchTarget {

    /** チャンネル */
    CHANNEL("channel"),

    /** コミュニティ */
    COMMUNITY("community"),

    /** 公式 */
    OFFICIAL("official");


    /**
     * The value is the string sent to or read from the API, not the constant name.
     */
    private final String value;


    private SearchTarget(String value) {
        this.value = value;
    }

    /**
     * 文字列表現から値を取得します。
     * 
     * @param value 文字列表現
     * @return 値
     * @throws IllegalArgumentException 一致する値が見つからない場合
     */
    public static SearchTarget fromValue(String value) {
        // Matching is exact and case-sensitive; a null or unknown value never matches and ends in
        // IllegalArgumentException rather than a default.
        for (SearchTarget mode : values()) {
            if (mode.value.equals(value)) {
                return mode;
            }
        }
        throw new IllegalArgumentException();
    }

    /**
     * 文字列表現を取得します。
     * 
     * @return 文字列表現
     */
    public final String getValue() {
        return value;
    }
}
