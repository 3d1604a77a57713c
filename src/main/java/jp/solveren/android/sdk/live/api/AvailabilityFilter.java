/*
 * Pairs each availability filter with the fixed lowercase string that getValue returns, for
 * example "available_only" for AVAILABLE_ONLY.
 */
package jp.solveren.android.sdk.live.api;

/**
 * 利用可否による絞り込み条件を表します。
 * 
 */
public enum AvailabilityFilter {

    /** フィルタしません。 */
    NONE("none"),

    /** 利用可能なもののみを対象とします。 */
    AVAILABLE_ONLY("available_only");
    
    
    private final String value;
    
    
    private AvailabilityFilter(String value) {
        this.value = value;
    }
    
    /**
     * 内部表現を取得します。
     * 
     * @return 内部表現
     */
    public final String getValue() {
        return value;
    }
}
