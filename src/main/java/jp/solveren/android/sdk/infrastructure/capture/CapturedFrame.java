package jp.solveren.android.sdk.infrastructure.capture;

import jp.solveren.android.sdk.infrastructure.memory.FrameBuffer;
import jp.solveren.android.sdk.infrastructure.memory.MemoryBuffer;

/**
 * One frame read back from the screen. native_afterRender fills the fields: the RGBA pixels
 * (width * height * 4 bytes), the size and the capture time in milliseconds.
 */
public final class CapturedFrame {
    MemoryBuffer buffer;
    int width;
    int height;
    long timestamp;

    public final FrameBuffer getBuffer() {
        return buffer;
    }
}
