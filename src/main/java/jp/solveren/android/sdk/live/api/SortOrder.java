/*
 * Pairs ascending and descending order with the strings "asc" and "desc", which getValue returns.
 */
package jp.solveren.android.sdk.live.api;

/**
 * ソート順序。
 * 
 */
public enum SortOrder {

    /** 昇順 */
    ASC("asc"),

    /** 降順 */
    DESC("desc");


    private final String value;


    private SortOrder(String value) {
        this.value = value;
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
