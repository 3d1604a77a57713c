/*
 * Carries the arguments of one setCameraFrameWithPosition call and forwards them with the frame
 * bytes handed to onAccess to the native positioned-frame call. It differs from CameraFrameTask by
 * passing a rotation angle instead of a target texture format.
 */
package jp.solveren.android.sdk.infrastructure.capture;

import jp.solveren.android.sdk.infrastructure.camera.FrameFormat;
import jp.solveren.android.sdk.infrastructure.memory.FrameBuffer;

final class CameraFrameWithPositionTask implements FrameBuffer.Accessor {
    final boolean front;
    final int width, height;
    final FrameFormat format;
    /**
     * Comes from cameraPositionTransformAngle and is passed to native unchanged.
     */
    final float rotation;
    final float offsetX;
    final float offsetY;
    final float scaleX;
    final float scaleY;
    final int trimLeft;
    final int trimTop;
    final int trimSizeX;
    final int trimSizeY;

    CameraFrameWithPositionTask(boolean front, int width, int height,
            FrameFormat format,
            float rotation,
            float offsetX, float offsetY, float scaleX, float scaleY,
            int trimLeft, int trimTop, int trimSizeX, int trimSizeY) {
        this.front = front;
        this.width = width;
        this.height = height;
        this.format = format;
        this.rotation = rotation;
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
        ScreenGrabberService.native_setCameraFrameWithPosition(front, width, height,
                frame, format.getValue(),
                rotation,
                offsetX, offsetY,
                scaleX, scaleY,
                trimLeft, trimTop, trimSizeX, trimSizeY);
    }
}
