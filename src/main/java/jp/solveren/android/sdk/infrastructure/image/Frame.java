package jp.solveren.android.sdk.infrastructure.image;

/**
 * Orientation of one camera frame: the sensor's mounting angle, the display rotation when it was
 * taken (both in degrees) and whether the camera faces the user.
 */
public final class Frame {
    private final int sensorOrientation;
    private final int displayRotation;
    private final boolean frontFacing;

    /**
     * Instances come only from create(); the fields never change after that.
     */
    private Frame(int sensorOrientation, int displayRotation, boolean frontFacing) {
        this.sensorOrientation = sensorOrientation;
        this.displayRotation = displayRotation;
        this.frontFacing = frontFacing;
    }

    /**
     * The values are stored unchecked; degrees are not normalized.
     */
    public static Frame create(int sensorOrientation, int displayRotation, boolean frontFacing) {
        return new Frame(sensorOrientation, displayRotation, frontFacing);
    }
}
