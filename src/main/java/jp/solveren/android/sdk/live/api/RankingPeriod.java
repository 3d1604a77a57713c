/*
 * Pairs each ranking period with a lowercase string and converts in both directions, falling back
 * to DAILY on unrecognized input.
 */
package jp.solveren.android.sdk.live.api;

/**
 * ランキングを集計する期間を表します。
 * 
 */
public enum RankingPeriod {

    /** 毎日 */
    DAILY("daily"),

    /** 毎週 */
    WEEKLY("weekly");


    private final String value;


    private RankingPeriod(String value) {
        this.value = value;
    }

    /**
     * 文字列表現から値を取得します。一致する値がない場合は{@link #DAILY}を返します。
     * 
     * @param value 文字列表現
     * @return 値
     */
    public static RankingPeriod fromValue(String value) {
        // Compares the input against each constant's string in declaration order. A null or
        // unknown value such as "monthly" matches nothing and yields DAILY, because equals on the
        // stored string does not throw for null.
        for (RankingPeriod mode : RankingPeriod.values()) {
            if (mode.value.equals(value)) {
                return mode;
            }
        }
        return DAILY;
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
