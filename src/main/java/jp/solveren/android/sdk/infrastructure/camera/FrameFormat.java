package jp.solveren.android.sdk.infrastructure.camera;

import android.graphics.ImageFormat;

/**
 * Pixel layout of a camera frame handed to native code. The camera delivers NV21 preview frames.
 */
public enum FrameFormat {
    NV21(ImageFormat.NV21);

    private final int value;

    FrameFormat(int value) {
        this.value = value;
    }

    /**
     * Returns the ImageFormat constant, not the enum ordinal, for code that needs the platform
     * int.
     */
    public final int getValue() {
        return value;
    }
}
