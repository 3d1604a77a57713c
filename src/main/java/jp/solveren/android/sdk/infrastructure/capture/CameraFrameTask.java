/*
 * Carries the arguments of one ScreenGrabberService.setCameraFrame call and forwards them with the
 * frame bytes to the native setCameraFrame call when the frame buffer invokes onAccess. The two
 * format enums become integers through getValue at call time.
 */
package jp.solveren.android.sdk.infrastructure.capture;

import jp.solveren.android.sdk.infrastructure.camera.FrameFormat;
import jp.solveren.android.sdk.infrastructure.camera.TextureFormat;
import jp.solveren.android.sdk.infrastructure.memory.FrameBuffer;

final class CameraFrameTask implements FrameBuffer.Accessor {
    final boolean front;
    final int width, height;
    /**
     * Format of the incoming bytes; native receives its getValue() result.
     */
    final FrameFormat sourceFormat;
    /**
     * Format the native side should produce; also sent as its integer value.
     */
    final TextureFormat targetFormat;
    final float offsetX;
    final float offsetY;
    final float scaleX;
    final float scaleY;
    final int trimLeft;
    final int trimTop;
    final int trimSizeX;
    final int trimSizeY;

    CameraFrameTask(boolean front, int width, int height,
            FrameFormat sourceFormat, TextureFormat targetFormat,
            float offsetX, float offsetY, float scaleX, float scaleY,
            int trimLeft, int trimTop, int trimSizeX, int trimSizeY) {
        this.front = front;
        this.width = width;
        this.height = height;
        this.sourceFormat = sourceFormat;
        this.targetFormat = targetFormat;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.trimLeft = trimLeft;
        this.trimTop = trimTop;
        this.trimSizeX = trimSizeX;
        this.trimSizeY = trimSizeY;
    }

    @Override
    public final void onAccess(final byte[] frame) {
        ScreenGrabberService.native_setCameraFrame(front, width, height,
                frame, sourceFormat.getValue(),
                targetFormat.getValue(),
                offsetX, offsetY,
                scaleX, scaleY,
                trimLeft, trimTop, trimSizeX, trimSizeY);
    }
}
