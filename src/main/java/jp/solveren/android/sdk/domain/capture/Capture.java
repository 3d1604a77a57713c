package jp.solveren.android.sdk.domain.capture;

import jp.solveren.android.sdk.domain.capture.error.CameraException;
import jp.solveren.android.sdk.domain.pipeline.Consumer;

/**
 * A source of captured frames; each frame taken between start and stop goes to the callback.
 */
public interface Capture {
    void setCallback(Consumer<CaptureInfo> callback);

    void start() throws CameraException;

    /**
     * stop declares no exception, so it can be called in cleanup without a try block.
     */
    void stop();
}
