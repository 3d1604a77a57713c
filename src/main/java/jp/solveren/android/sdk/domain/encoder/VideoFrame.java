package jp.solveren.android.sdk.domain.encoder;

import java.util.List;

import jp.solveren.android.sdk.infrastructure.nalunit.NalUnit;

/**
 * エンコードされた映像フレームです
 */
public interface VideoFrame {

    /**
     * @return フレームを構成する NAL ユニット
     */
    List<NalUnit> getNalUnits();

    /**
     * @return キャプチャ時刻（ミリ秒）。SPS/PPS の場合は0
     */
    long getTimestamp();
}
