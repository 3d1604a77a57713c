package jp.solveren.android.sdk.infrastructure.nalunit;

/**
 * スタートコードを除いた H.264 の NAL ユニット（先頭がNALヘッダ）です
 */
public class NalUnit {

    private final byte[] data;

    /**
     * @param data NALヘッダから始まる NAL ユニットのデータ
     */
    public NalUnit(byte[] data) {
        this.data = data;
    }

    /**
     * @return NALヘッダの下位5ビットが示す種類
     */
    public NalUnitType getType() {
        // An empty unit maps to OTHER instead of failing on the index.
        if (data.length == 0) {
            return NalUnitType.OTHER;
        }
        // A header byte of 0x65 gives 5 (IDR_PIC), and 0x67 gives 7 (SPS).
        return NalUnitType.fromValue(data[0] & 0x1f);
    }

    /**
     * @return NALヘッダから始まるデータ
     */
    public byte[] getData() {
        return data;
    }
}
