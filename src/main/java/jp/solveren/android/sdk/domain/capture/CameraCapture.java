/*
 * Runs an android.hardware.Camera preview and hands each kept NV21 frame to a
 * Consumer<CaptureInfo>. start picks a camera by facing and chooses a preview size and an fps
 * range from the CaptureSettings. It then sizes one callback buffer and starts the preview into a
 * PreviewTexture. For each frame the camera calls onPreviewFrame, which syncs the torch, drops
 * frames that come faster than requested, writes the data into frameBuffer and queues the buffer
 * again. stop and onPreviewFrame share the object's lock, and start calls stop first, so it can
 * restart.
 */
package jp.solveren.android.sdk.domain.capture;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Surface;

import java.io.IOException;
import java.util.List;

import jp.solveren.android.sdk.core.network.util.DataUrlEncoder;
import jp.solveren.android.sdk.domain.capture.error.CameraException;
import jp.solveren.android.sdk.domain.pipeline.Consumer;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.image.Frame;
import jp.solveren.android.sdk.infrastructure.memory.MemoryBuffer;
import jp.solveren.android.sdk.infrastructure.opengl.PreviewTexture;

public class CameraCapture implements Camera.PreviewCallback, Capture {
    private static final String TAG = CameraCapture.class.getSimpleName();

    /**
     * Written from callbackBuffer on each kept frame. The same instance, recreated on each start,
     * is passed in every CaptureInfo, so later frames write into it again.
     */
    private MemoryBuffer frameBuffer;
    /**
     * The single buffer the camera fills; it is reused across starts while the preview byte length
     * stays the same.
     */
    private byte[] callbackBuffer;
    private PreviewTexture surfaceTexture;
    private Camera camera;
    private Camera.CameraInfo cameraInfo;
    private Activity activity;
    private CaptureSettings settings;
    private Consumer<CaptureInfo> callback;
    private boolean torchSupported = false;
    /**
     * Wall-clock milliseconds of the last frame the throttle let through; zero means none yet.
     */
    private long lastFrameTime = 0;
    private Token token;

    public CameraCapture(Activity owner, CaptureSettings config) {
        token = new Token();
        activity = owner;
        settings = config;
    }

    @Override
    public final void setCallback(Consumer<CaptureInfo> transform) {
        callback = transform;
    }

    // 引数のカメラ画像幅・高さ以下の値を持つサイズで最大の値を返す
    private static Camera.Size chooseSize(final Camera.Parameters param, final int width, final int height) {
        // Example with a 176x144 request and sizes 640x480, 320x240, 176x144 in that order:
        // 640x480 is taken first. 320x240 does not fit but is no larger, so it replaces it.
        // 176x144 fits while 320x240 does not, so 176x144 is returned. Null comes back only for an
        // empty list.
        Camera.Size found = null;
        for (final Camera.Size s : param.getSupportedPreviewSizes()) {
            if (found == null) {
                found = s;
            } else if (s.width <= width && s.height <= height) {
                if (found.width <= s.width && found.height <= s.height) {
                    found = s;
                } else if (found.width > width || found.height > height) {
                    found = s;
                }
            } else if (s.width > found.width || s.height > found.height) {
                // keep the size found so far
            } else {
                found = s;
            }
        }
        return found;
    }

    private void releaseCamera() {
        if (null != camera) {
            try {
                camera.release();
            } catch (final Exception ex) {
                Logger.postReleaseError("failed to call camera.release()", ex);
            }
        }
    }

    /**
     * Rates use the camera's unit of frames per second times 1000, and the list must hold at least
     * one range. A range whose max equals the request wins, and ties on that max keep the higher
     * min. Above the request, a max between the request and the pick replaces the pick; below it,
     * any larger max does. Example for 10 fps with [15000,15000], [7000,30000], [10000,10000]: the
     * second is skipped, and the third matches, giving [10000,10000].
     */
    private int[] chooseFpsRange() {
        final Camera.Parameters params = camera.getParameters();
        final List<int[]> fpsRangeList = params.getSupportedPreviewFpsRange();
        int minFps = fpsRangeList.get(0)[0];
        int maxFps = fpsRangeList.get(0)[1];
        Logger.d(CameraCapture.TAG, DataUrlEncoder.format(
                "supported fps range [%d,%d]", minFps, maxFps));
        if (fpsRangeList.size() > 1) {
            final int fps = settings.getFps() * 1000;
            for (int i = 1; i < fpsRangeList.size(); ++i) {
                final int nextMinFps = fpsRangeList.get(i)[0];
                final int nextMaxFps = fpsRangeList.get(i)[1];
                Logger.d(CameraCapture.TAG, DataUrlEncoder.format(
                        "supported fps range [%d,%d]", nextMinFps, nextMaxFps));
                if (fps == maxFps) {
                    if (maxFps == nextMaxFps && minFps < nextMinFps) {
                        minFps = nextMinFps;
                    }
                } else if (fps == nextMaxFps) {
                    minFps = nextMinFps;
                    maxFps = nextMaxFps;
                } else if (fps < maxFps) {
                    if (nextMaxFps > fps && nextMaxFps < maxFps) {
                        minFps = nextMinFps;
                        maxFps = nextMaxFps;
                    }
                } else if (fps > maxFps) {
                    if (nextMaxFps > maxFps) {
                        minFps = nextMinFps;
                        maxFps = nextMaxFps;
                    }
                }
            }
        }
        return new int[] { minFps, maxFps };
    }

    @Override
    public final void start() throws CameraException {
        stop();

        int cameraId;
        if (settings.getCameraFacing() == CaptureSettings.CameraPosition.BACK) {
            cameraId = CameraIds.backCameraId;
        } else {
            cameraId = CameraIds.frontCameraId;
        }

        try {
            // CameraIds runs its static scan on first use here. On failure, whatever was opened is
            // released and camera and cameraInfo are left null before the exception is thrown.
            camera = Camera.open(cameraId);
            cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
        } catch (final RuntimeException ex) {
            Logger.postReleaseError(String.format(
                    "failed to open camera(%s)", cameraId), ex);
            releaseCamera();
            camera = null;
            cameraInfo = null;
            throw new CameraException("failed to open a camera");
        }

        // The flag is reset on each start, and onPreviewFrame changes the flash mode only when the
        // new camera lists FLASH_MODE_TORCH.
        torchSupported = false;
        final Camera.Parameters params = camera.getParameters();
        final List<String> flashModes = params.getSupportedFlashModes();
        if (flashModes != null) {
            for (final String mode : flashModes) {
                if (Camera.Parameters.FLASH_MODE_TORCH.equals(mode)) {
                    torchSupported = true;
                }
            }
        }

        final Camera.Size size = chooseSize(params, settings.getWidth(), settings.getHeight());
        final int width = size.width;
        final int height = size.height;
        params.setPreviewSize(width, height);
        params.setPreviewFormat(android.graphics.ImageFormat.NV21);

        // chooseFpsRange reads fresh parameters from the opened camera. Its range is set on
        // params, and setParameters then applies it together with size and format.
        final int[] fps = chooseFpsRange();
        params.setPreviewFpsRange(fps[0], fps[1]);
        Logger.d(CameraCapture.TAG, DataUrlEncoder.format("request fps [%d]", settings.getFps()));
        Logger.d(CameraCapture.TAG, DataUrlEncoder.format("android fps range [%d,%d]", fps[0], fps[1]));

        try {
            camera.setParameters(params);
        } catch (final RuntimeException ex) {
            Logger.postReleaseError("failed to set Camera.Parameters", ex);
            releaseCamera();
            camera = null;
            cameraInfo = null;
            throw new CameraException("failed to set Camera.Parameters");
        }

        // NV21 uses 12 bits per pixel, so a 176x144 preview needs 144 * (12 * 176) / 8 = 38016
        // bytes.
        final int length = height * (ImageFormat.getBitsPerPixel(ImageFormat.NV21) * width) / 8;

        if (callbackBuffer == null || callbackBuffer.length != length) {
            callbackBuffer = new byte[length];
        }

        frameBuffer = new MemoryBuffer(length);
        // With setPreviewCallbackWithBuffer the camera fills only queued buffers, so both the
        // discard and the keep path in onPreviewFrame queue this one again.
        camera.addCallbackBuffer(callbackBuffer);
        camera.setPreviewCallbackWithBuffer(this);

        try {
            surfaceTexture = new PreviewTexture();
        } catch (final RuntimeException ex) {
            Logger.postReleaseError("failed to create texture and SurfaceTexture", ex);
            releaseCamera();
            camera = null;
            cameraInfo = null;
            throw new CameraException("failed to create SurfaceTexture");
        }

        try {
            camera.setPreviewTexture(surfaceTexture.getSurfaceTexture());
        } catch (final IOException ex) {
            Logger.postReleaseError(String.format(
                    "failed to setPreviewTexture to camera(%s)", cameraId), ex);
            if (surfaceTexture != null) {
                surfaceTexture.release();
            }
            releaseCamera();
            camera = null;
            cameraInfo = null;
            throw new CameraException("setPreviewTexture failed");
        }

        camera.startPreview();

        if (null != token) {
            settings.getCameraFacing();
        }
    }

    @Override
    public final void stop() {
        // Clearing cameraInfo under the same lock as onPreviewFrame makes any later frame callback
        // skip its data; the camera itself is released outside the lock.
        synchronized (this) {
            cameraInfo = null;
        }
        if (null != camera) {
            try {
                camera.stopPreview();
            } catch (final Exception ex) {
                Logger.postReleaseError("failed to call camera.stopPreview()", ex);
            }
            releaseCamera();
            camera = null;
        }
        if (null != surfaceTexture) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    @Override
    public synchronized void onPreviewFrame(final byte[] data, final Camera camera) {
        // Frames that arrive after stop, or that come from a camera other than the current one,
        // are ignored, and their buffer is not queued again.
        if (null != cameraInfo && this.camera == camera) {
            if (torchSupported) {
                final Camera.Parameters params = camera.getParameters();
                // The torch is synced to the settings on every frame, so a change to
                // isTorchEnabled takes effect on the next frame. Parameters are written only when
                // the mode differs.
                if (!settings.isTorchEnabled() && Camera.Parameters.FLASH_MODE_TORCH.equals(params.getFlashMode())) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(params);
                } else if (settings.isTorchEnabled()
                        && !Camera.Parameters.FLASH_MODE_TORCH.equals(params.getFlashMode())) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(params);
                }
            }

            final int[] fpsRange = new int[2];
            this.camera.getParameters().getPreviewFpsRange(fpsRange);
            final int maxFps = fpsRange[1];
            final int requestFps = settings.getFps() * 1000;
            boolean discard = false;
            // Frames are throttled only when the camera's max rate is above the request; an equal
            // or lower max lets every frame through.
            if (requestFps == maxFps) {
                // nop
            } else if (requestFps < maxFps) {
                // the camera runs faster than requested, so drop frames that come too early
                final long now = System.currentTimeMillis();
                if (lastFrameTime == 0) {
                    lastFrameTime = now;
                } else {
                    // The value is 1000 / fps, in milliseconds like now - lastFrameTime, and
                    // threshold is half a camera frame period. For 10 fps at a 30000 max the
                    // interval is 100 and the threshold is 16. A frame 50 ms after the last kept
                    // one is dropped, since 100 > 66, and one 90 ms after is kept.
                    final int frameIntervalMicroSec = 1000000 / requestFps;
                    final int threshold = 1000000 / maxFps / 2;
                    if (frameIntervalMicroSec > now - lastFrameTime + threshold) {
                        discard = true;
                    } else {
                        lastFrameTime = now;
                    }
                }
            } else {
                // nop
            }

            if (discard) {
                // A dropped frame only hands the buffer back so the camera can fill it again.
                camera.addCallbackBuffer(callbackBuffer);
            } else {
                if (null != callback) {
                    // Frame.create gets the camera's mounting orientation, the display rotation in
                    // degrees and the facing.
                    final int displayRotation = cameraInfo.orientation;
                    int rotation;
                    switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                        case Surface.ROTATION_90:
                            rotation = 90;
                            break;
                        case Surface.ROTATION_180:
                            rotation = 180;
                            break;
                        case Surface.ROTATION_270:
                            rotation = 270;
                            break;
                        default:
                            rotation = 0;
                            break;
                    }
                    final boolean frontFacing = (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
                    final Frame frame = Frame.create(displayRotation, rotation, frontFacing);
                    // frameBuffer is written before callbackBuffer is queued again below, because
                    // the camera may refill that buffer once it is queued.
                    frameBuffer.write(callbackBuffer);
                    final Camera.Size size = camera.getParameters().getPreviewSize();

                    callback.accept(new SimpleCaptureInfo(settings,
                            frame, size.width, size.height, frameBuffer, frontFacing));
                }
                camera.addCallbackBuffer(callbackBuffer);
            }
        }
    }

    private final class Token {
    }

    /**
     * Resolved once, on first access. If several cameras share a facing, the highest index wins,
     * and a facing with no camera stays -1.
     */
    private static final class CameraIds {
        private static final int backCameraId;
        private static final int frontCameraId;

        static {
            int front = -1;
            int back = -1;
            final int camNum = Camera.getNumberOfCameras();
            final Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < camNum; ++i) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    front = i;
                } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    back = i;
                }
            }
            frontCameraId = front;
            backCameraId = back;
        }
    }
}
