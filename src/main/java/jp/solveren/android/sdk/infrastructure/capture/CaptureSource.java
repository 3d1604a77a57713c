package jp.solveren.android.sdk.infrastructure.capture;

import android.hardware.Camera;

/**
 * The camera whose preview native code draws; the value is the camera's facing id.
 */
public enum CaptureSource {
    BACK_CAMERA(Camera.CameraInfo.CAMERA_FACING_BACK),
    FRONT_CAMERA(Camera.CameraInfo.CAMERA_FACING_FRONT);

    private final int value;

    CaptureSource(int value) {
        this.value = value;
    }

    /**
     * The camera facing id, not the ordinal; it compares with CameraInfo.facing.
     */
    public final int getValue() {
        return value;
    }
}
