package jp.solveren.android.sdk.domain.publisher;

import java.io.ByteArrayOutputStream;
import java.util.List;

import jp.solveren.android.sdk.infrastructure.nalunit.NalUnit;

/**
 * H.264 を FLV（RTMP）で送る形に詰めます。SPS/PPS から AVCDecoderConfigurationRecord を作り、
 * フレームの NAL ユニットを4バイトの長さ付きで連結します。FLV のタグヘッダは {@link RtmpPublisher} が付けます
 */
final class AvcPacketizer {

    private byte[] sps;

    private byte[] pps;

    /** デコーダ設定の後にキーフレームを詰めたか */
    private boolean keyFrameSent;

    AvcPacketizer() {
    }

    /**
     * @param sps NALヘッダから始まる SPS
     */
    void setSps(byte[] sps) {
        this.sps = sps;
    }

    /**
     * @param pps NALヘッダから始まる PPS
     */
    void setPps(byte[] pps) {
        this.pps = pps;
    }

    /**
     * @return AVCDecoderConfigurationRecord（ISO/IEC 14496-15 5.2.4.1）。SPS と PPS がそろうまでは null
     */
    byte[] getDecoderConfig() {
        // sps[1..3] hold profile, compatibility and level, so an SPS shorter than 4 bytes gives
        // null.
        if (sps == null || pps == null || sps.length < 4) {
            return null;
        }
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(1);            // configurationVersion
        record.write(sps[1]);       // AVCProfileIndication
        record.write(sps[2]);       // profile_compatibility
        record.write(sps[3]);       // AVCLevelIndication
        record.write(0xff);         // reserved (6 bits) + lengthSizeMinusOne = 3
        record.write(0xe1);         // reserved (3 bits) + numOfSequenceParameterSets = 1
        // Lengths are 16 bits big-endian. write() keeps only the low 8 bits of each value, so SPS
        // and PPS must be under 65536 bytes.
        record.write(sps.length >> 8);
        record.write(sps.length);
        record.write(sps, 0, sps.length);
        record.write(1);            // numOfPictureParameterSets
        record.write(pps.length >> 8);
        record.write(pps.length);
        record.write(pps, 0, pps.length);
        return record.toByteArray();
    }

    /**
     * @param units 1フレーム分の NAL ユニット
     * @param keyFrame キーフレームか
     * @return 長さ付きで連結した NAL ユニット。デコーダ設定がそろう前と、その後の最初のキーフレームより前は
     * デコードできないため null
     */
    byte[] packetize(List<NalUnit> units, boolean keyFrame) {
        if (sps == null || pps == null) {
            return null;
        }
        // Never reset to false, even when a new SPS or PPS is set later.
        keyFrameSent |= keyFrame;
        if (!keyFrameSent) {
            return null;
        }
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        for (NalUnit unit : units) {
            byte[] data = unit.getData();
            // The 4-byte big-endian length matches lengthSizeMinusOne = 3 in the decoder config.
            // For example, 300 bytes gives 00 00 01 2C.
            packet.write(data.length >>> 24);
            packet.write(data.length >>> 16);
            packet.write(data.length >>> 8);
            packet.write(data.length);
            packet.write(data, 0, data.length);
        }
        return packet.toByteArray();
    }
}
