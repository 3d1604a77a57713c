package jp.solveren.android.sdk.domain.encoder;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.infrastructure.nalunit.NalUnit;
import jp.solveren.android.sdk.infrastructure.nalunit.NalUnitType;

/**
 * NAL ユニットをアクセスユニット（1フレーム分）ごとにまとめます
 */
class FrameSink {

    /**
     * 1フレーム分の NAL ユニットがそろった時に呼び出されるコールバック
     */
    interface Callback {

        /**
         * @param units 1フレーム分の NAL ユニット
         */
        void onNalUnits(List<NalUnit> units);
    }

    private final Callback callback;

    /** まとめている途中のフレームの NAL ユニット */
    private List<NalUnit> units = new ArrayList<>();

    /** まとめている途中のフレームにスライスが含まれているか */
    private boolean hasSlice;

    FrameSink(Callback callback) {
        this.callback = callback;
    }

    /**
     * NAL ユニットを追加します。次のフレームの始まりが来た時点で、それまでのフレームを通知します
     *
     * @param unit NAL ユニット（SPS/PPS 以外）
     */
    void submit(NalUnit unit) {
        NalUnitType type = unit.getType();
        boolean slice = type == NalUnitType.IDR_PIC || type == NalUnitType.NON_IDR_PIC;
        // An AUD or SEI, or a slice whose first_mb_in_slice is 0 (ue(v) 0 is a single 1 bit),
        // starts the next access unit (H.264 7.4.1.2.3).
        boolean startsFrame = type == NalUnitType.AUD || type == NalUnitType.SEI
                || (slice && unit.getData().length > 1 && (unit.getData()[1] & 0x80) != 0);
        // A start marker before any slice stays in the current unit, so AUD, SEI and then a slice
        // remain one frame.
        if (startsFrame && hasSlice) {
            callback.onNalUnits(units);
            // A new list is made rather than clear(), because the callback may keep the one it
            // received.
            units = new ArrayList<>();
            hasSlice = false;
        }
        units.add(unit);
        // The last frame stays buffered until the next start marker; nothing in this class flushes
        // it.
        hasSlice |= slice;
    }
}
