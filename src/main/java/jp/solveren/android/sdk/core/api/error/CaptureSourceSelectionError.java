package jp.solveren.android.sdk.core.api.error;

/**
 * Why the screen capture could not be set up; reported through CaptureListener#onError.
 */
public enum CaptureSourceSelectionError {
    /**
     * Only these two cases are told apart: set-up failed, or the capture method is not supported.
     */
    INTERNAL_VIDEO_CAPTURE_INITIALIZATION_FAILURE,
    INTERNAL_VIDEO_CAPTURE_UNSUPPORTED_CAPTURE_METHOD
}
