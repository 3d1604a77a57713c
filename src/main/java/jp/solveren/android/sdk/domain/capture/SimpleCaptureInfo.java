/*
 * Immutable holder that CameraCapture builds for each kept frame and passes to its consumer; each
 * getter returns its constructor argument unchanged.
 */
package jp.solveren.android.sdk.domain.capture;

import jp.solveren.android.sdk.infrastructure.image.Frame;
import jp.solveren.android.sdk.infrastructure.memory.MemoryBuffer;

public final class SimpleCaptureInfo implements CaptureInfo {
    private final CaptureSettings settings;
    private final Frame frame;
    private final int width;
    private final int height;
    /**
     * Only the reference is stored. From CameraCapture it is the shared frameBuffer, which is
     * written again on later frames.
     */
    private final MemoryBuffer buffer;
    private final boolean frontFacing;

    /**
     * Arguments map in order to settings, frame, width, height, buffer and front facing. From
     * CameraCapture, width and height are the preview size in pixels.
     */
    public SimpleCaptureInfo(final CaptureSettings set, final Frame f, final int w, final int h, final MemoryBuffer b, final boolean front) {
        settings = set;
        frame = f;
        width = w;
        height = h;
        buffer = b;
        frontFacing = front;
    }

    @Override
    public final Frame getFrame() {
        return frame;
    }

    @Override
    public final boolean isFrontFacing() {
        return frontFacing;
    }

    @Override
    public final MemoryBuffer getBuffer() {
        return buffer;
    }

    @Override
    public final int getWidth() {
        return width;
    }

    @Override
    public final int getHeight() {
        return height;
    }

    @Override
    public final CaptureSettings getSettings() {
        return settings;
    }
}
