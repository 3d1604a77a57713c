package jp.solveren.android.sdk.domain.capture.error;

/**
 * Thrown when the camera cannot be opened, configured or given its preview texture.
 */
public class CameraException extends Exception {
    /**
     * This is a checked exception, so every caller of Capture#start must handle camera failure.
     */
    public CameraException(final String message) {
        super(message);
    }
}
