/*
 * Receives capture initialization errors and frames delivered by the FrameDispatcher worker
 * thread.
 */
package jp.solveren.android.sdk.infrastructure.capture;

import jp.solveren.android.sdk.core.api.error.CaptureSourceSelectionError;

public interface CaptureListener {
    void onError(CaptureSourceSelectionError error);

    void onFrame(CapturedFrame frame);
}
