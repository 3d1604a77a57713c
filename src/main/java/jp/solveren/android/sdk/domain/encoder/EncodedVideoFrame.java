package jp.solveren.android.sdk.domain.encoder;

import java.util.Collections;
import java.util.List;

import jp.solveren.android.sdk.infrastructure.nalunit.NalUnit;

/**
 * {@link VideoFrame} の実装です
 */
public class EncodedVideoFrame implements VideoFrame {

    private final List<NalUnit> units;

    private final long timestamp;

    /**
     * タイムスタンプを持たない単独の NAL ユニット（SPS/PPS）のフレームを作ります
     *
     * @param unit NAL ユニット
     */
    public EncodedVideoFrame(NalUnit unit) {
        // SPS and PPS get timestamp 0, as VideoFrame states; singletonList makes this list
        // unmodifiable.
        this(Collections.singletonList(unit), 0L);
    }

    /**
     * @param units フレームを構成する NAL ユニット
     * @param timestamp キャプチャ時刻（ミリ秒）
     */
    public EncodedVideoFrame(List<NalUnit> units, long timestamp) {
        // The list is kept as given, not copied, so the caller must not change it afterwards.
        this.units = units;
        this.timestamp = timestamp;
    }

    @Override
    public List<NalUnit> getNalUnits() {
        return units;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }
}
