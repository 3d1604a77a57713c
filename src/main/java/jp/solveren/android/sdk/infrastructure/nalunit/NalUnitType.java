package jp.solveren.android.sdk.infrastructure.nalunit;

/**
 * H.264 の NAL ユニットの種類（nal_unit_type）です
 */
public enum NalUnitType {
    /** IDR ピクチャ以外のスライス */
    NON_IDR_PIC(1),
    /** IDR ピクチャのスライス */
    IDR_PIC(5),
    /** 補助拡張情報 */
    SEI(6),
    /** シーケンスパラメータセット */
    SPS(7),
    /** ピクチャパラメータセット */
    PPS(8),
    /** アクセスユニットデリミタ */
    AUD(9),
    /** 上記以外 */
    OTHER(-1);

    private final int value;

    NalUnitType(int value) {
        this.value = value;
    }

    /**
     * @param value nal_unit_type の値（0〜31）
     * @return 対応する種類。該当しない場合は {@link #OTHER}
     */
    public static NalUnitType fromValue(int value) {
        // OTHER's -1 never equals a masked value from 0 to 31, so it is returned only as the
        // fallback.
        for (NalUnitType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return OTHER;
    }
}
