package jp.solveren.android.sdk.infrastructure.capture;

import java.nio.ByteBuffer;

import jp.solveren.android.sdk.domain.media.RawVideoFrame;
import jp.solveren.android.sdk.infrastructure.memory.FrameBuffer;
import jp.solveren.android.sdk.infrastructure.memory.MemoryBuffer;

/**
 * One frame read back from the screen. native_afterRender fills the fields: the RGBA pixels
 * (width * height * 4 bytes), the size and the capture time in milliseconds. The video encoder
 * takes it as NV12 (YUV420SemiPlanar), converted while it is written to the encoder's buffer.
 */
public final class CapturedFrame implements RawVideoFrame {
    MemoryBuffer buffer;
    int width;
    int height;
    long timestamp;

    public final FrameBuffer getBuffer() {
        return buffer;
    }

    @Override
    public final int getSize() {
        // Full-size luma plus quarter-size interleaved chroma: 1280x720 gives 921600 + 460800 =
        // 1382400 bytes. This matches what fill writes only when width and height are even.
        return width * height * 3 / 2;
    }

    @Override
    public final long getTimestamp() {
        return timestamp;
    }

    /**
     * Writes the Y plane, then the interleaved U and V of each 2x2 block (its top-left pixel),
     * with the BT.601 studio-range coefficients.
     */
    @Override
    public final void fill(final ByteBuffer target) {
        // Once the buffer is released nothing is written. target must have getSize() bytes left,
        // or put throws.
        buffer.access(new FrameBuffer.Accessor() {
            @Override
            public void onAccess(byte[] rgba) {
                for (int i = 0; i < width * height; i++) {
                    int r = rgba[i * 4] & 0xff;
                    int g = rgba[i * 4 + 1] & 0xff;
                    int b = rgba[i * 4 + 2] & 0xff;
                    // White (255, 255, 255) gives 235 and black gives 16.
                    target.put((byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                }
                for (int y = 0; y < height; y += 2) {
                    for (int x = 0; x < width; x += 2) {
                        // Uses the top-left pixel of the block, with no averaging.
                        int i = (y * width + x) * 4;
                        int r = rgba[i] & 0xff;
                        int g = rgba[i + 1] & 0xff;
                        int b = rgba[i + 2] & 0xff;
                        // U comes before V, as NV12 needs; a grey pixel gives 128 for both.
                        target.put((byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                        target.put((byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
                    }
                }
            }
        });
    }

    @Override
    public final void release() {
        buffer.release();
    }
}
