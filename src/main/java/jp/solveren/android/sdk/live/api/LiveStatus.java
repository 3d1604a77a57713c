package jp.solveren.android.sdk.live.api;

/**
 * 生放送番組ごとの放送ステータス種別を表します。
 */
public enum LiveStatus {

    /** 放送終了 */
    CLOSED("closed"),

    /** 放送開始前 */
    COMING_SOON("comingsoon"),

    /** 現在放送中 */
    ON_AIR("onair");


    /** 放送ステータス分類ごとの識別に使用する文字列表現 */
    private final String value;


    /**
     * コンストラクタです。
     * 
     * @param value 生放送番組ごとの放送ステータス種別を示す文字列
     */
    private LiveStatus(String value) {
        this.value = value;
    }

    /**
     * 識別文字列に対応する放送ステータス種別を返します。
     * 
     * @param value 生放送番組ごとの放送ステータス種別の識別に使用する文字列
     * @return 放送ステータスを表す識別値
     * @throws IllegalArgumentException
     *             識別値が定義されたいずれの種別とも一致しない場合
     */
    public static LiveStatus fromValue(String value) {
        // This is a linear, case-sensitive match; a null value falls through and throws.
        for (LiveStatus liveStatusType : values()) {
            if (liveStatusType.value.equals(value)) {
                return liveStatusType;
            }
        }
        // A value that matches none of the constants, including null, throws
        // IllegalArgumentException, which LiveProgramParser turns into NetworkException.
        throw new IllegalArgumentException();
    }

    /**
     * 生放送番組ごとの放送ステータス種別を示す文字列を返します。
     * 
     * @return 生放送番組ごとの放送ステータス種別を示す文字列
     */
    public final String getValue() {
        return value;
    }
}
