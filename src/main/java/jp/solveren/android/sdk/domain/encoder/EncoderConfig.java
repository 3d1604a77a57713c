/*
 * Holds the video encoder's size, frame rate, key-frame interval and bitrate. Only the bitrate can
 * change after construction, either in place through setBitrate or by building a new config from a
 * base.
 */
package jp.solveren.android.sdk.domain.encoder;

/**
 * 映像エンコーダの設定です
 */
public class EncoderConfig {

    private final int width;

    private final int height;

    /**
     * This field is not final because setBitrate changes it in place, and every holder of this
     * object sees the change.
     */
    private int bitrate;

    private final int frameRate;

    private final int iFrameInterval;

    /**
     * @param width 幅（ピクセル）
     * @param height 高さ（ピクセル）
     * @param bitrate ビットレート
     * @param frameRate フレームレート
     * @param iFrameInterval キーフレームの間隔（秒）
     */
    public EncoderConfig(int width, int height, int bitrate, int frameRate, int iFrameInterval) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
        this.iFrameInterval = iFrameInterval;
    }

    /**
     * 配信の設定にビットレートだけを変えた設定を作ります
     *
     * @param bitrate ビットレート
     * @param base 配信の設定（サイズ、フレームレート、キーフレームの間隔）
     */
    public EncoderConfig(int bitrate, EncoderConfig base) {
        // Copies every setting of base except the bitrate. For example, base 1280x720 at 30 fps
        // gives a new 1280x720 config at 30 fps with the new bitrate, and base itself stays
        // unchanged.
        this(base.width, base.height, bitrate, base.frameRate, base.iFrameInterval);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getIFrameInterval() {
        return iFrameInterval;
    }
}
