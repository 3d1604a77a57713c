/*
 * Drives native capture from a render loop: once setScreenSize and setCaptureSize have been
 * called, drawFrame runs queued work and returns native_beforeRender, and captureFrame calls
 * native_afterRender. Configuration lives in the shared CaptureParameters; setters update it,
 * rebuild CaptureGeometry when capture size or settings change, and queue Runnable tasks that read
 * the parameters only when drawFrame runs them. captureFrame passes each captured frame to the
 * FrameDispatcher, whose worker calls the listener's onFrame, while initialization failures reach
 * the listener's onError. Camera frames go to native through FrameBuffer accessors, outside the
 * queue.
 */
package jp.solveren.android.sdk.infrastructure.capture;

import java.util.concurrent.ConcurrentLinkedQueue;

import jp.solveren.android.sdk.core.api.error.CaptureSourceSelectionError;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.NativeUtil;
import jp.solveren.android.sdk.infrastructure.camera.FrameFormat;
import jp.solveren.android.sdk.infrastructure.camera.TextureFormat;
import jp.solveren.android.sdk.infrastructure.memory.FrameBuffer;
import jp.solveren.android.sdk.infrastructure.opengl.GLUtility;

/**
 * Static facade over the native screen capture library. Setters record state and queue work, and
 * drawFrame runs the queued work, so native calls happen on the thread that calls drawFrame.
 */
public class ScreenGrabberService {
    static final String logTag = ScreenGrabberService.class.getSimpleName();
    // When non-null, used instead of the configured capture method
    static final CaptureMethod forcedCaptureMethod = null;
    /**
     * Single dispatcher shared across startDispatching and stopDispatching; it keeps at most one
     * pending frame.
     */
    private static FrameDispatcher dispatcher = new FrameDispatcher();
    /**
     * Mutable shared configuration; queued tasks read it when they run, so they apply the values
     * current at drawFrame time, not at queue time.
     */
    static CaptureParameters parameters = new CaptureParameters();

    /**
     * Null until setScreenSize; while it is null drawFrame does nothing and initializeCapture
     * fails.
     */
    static ScreenSize screenSize;
    /**
     * Kept here for onError from initializeCapture; the dispatcher holds its own reference for
     * onFrame.
     */
    static CaptureListener listener;

    /**
     * Lock-free queue so setters may be called from any thread while drawFrame drains it on the
     * render thread.
     */
    private static ConcurrentLinkedQueue<Runnable> pendingTasks = new ConcurrentLinkedQueue<Runnable>();

    /**
     * The listener is set before the thread starts so the first delivered frame has a receiver;
     * startThread does nothing if the worker already runs.
     */
    public static void startDispatching(CaptureListener listener) {
        ScreenGrabberService.listener = listener;
        dispatcher.setListener(listener);
        dispatcher.startThread();
    }

    /**
     * Clears the listener first so no further frame is delivered, then blocks until the worker
     * thread ends.
     */
    public static void stopDispatching() {
        ScreenGrabberService.listener = null;
        dispatcher.setListener(null);
        dispatcher.stop();
    }

    /**
     * The size becomes native_initialize's maximum width and height at the next initializeCapture.
     */
    public static void setScreenSize(int width, int height) {
        ScreenGrabberService.screenSize = new ScreenSize();
        ScreenGrabberService.screenSize.width = width;
        ScreenGrabberService.screenSize.height = height;
    }

    /**
     * Geometry is rebuilt from the new size before queueing; on the next drawFrame,
     * StartCaptureTask then initializes native capture, applies the parameters and starts it.
     */
    public static void setCaptureSize(int width, int height) {
        parameters.captureWidth = width;
        parameters.captureHeight = height;
        updateCaptureGeometry();
        pendingTasks.add(new StartCaptureTask());
    }

    /**
     * Does not rebuild geometry; the layout keeps the camera size seen at the last setCaptureSize
     * or setCaptureSettings.
     */
    public static void setCaptureViewport(int cameraWidth, int cameraHeight, int textureWidth, int textureHeight) {
        parameters.cameraWidth = cameraWidth;
        parameters.cameraHeight = cameraHeight;
        parameters.textureWidth = textureWidth;
        parameters.textureHeight = textureHeight;
        pendingTasks.add(new UpdateParametersTask());
    }

    public static void setCaptureMethod(CaptureMethod captureMethod) {
        // Only recorded; it takes effect at the next initializeCapture, run by a start-capture or
        // start-preview task, and null is treated as DETERMINE_BY_OPEN_GL_ES_VERSION.
        parameters.captureMethod = captureMethod;
    }

    public static CaptureSettings getCaptureSettings() {
        // Returns a copy, so callers must go through setCaptureSettings to change anything.
        return new CaptureSettings(parameters.settings);
    }

    public static void setCaptureSettings(CaptureSettings settings) {
        // Stores a copy so that later changes to the caller's object stay unapplied.
        parameters.settings = new CaptureSettings(settings);
        updateCaptureGeometry();
        pendingTasks.add(new UpdateParametersTask());
    }

    public static void setCameraFrameWithPosition(final boolean front, final int width, final int height,
                                                  FrameBuffer captureFrame, final FrameFormat captureFrameFormat,
                                                  final float cameraPositionTransformAngle,
                                                  final float cameraPositionTranslationX,
                                                  final float cameraPositionTranslationY,
                                                  final float cameraPositionScaleX,
                                                  final float cameraPositionScaleY,
                                                  final int trimLeft, final int trimTop,
                                                  final int trimSizeX, final int trimSizeY) {
        // Bypasses the task queue: the native call happens in the accessor's onAccess with the
        // frame bytes.
        final FrameBuffer.Accessor task = new CameraFrameWithPositionTask(front, width, height,
                captureFrameFormat, cameraPositionTransformAngle, cameraPositionTranslationX, cameraPositionTranslationY,
                cameraPositionScaleX, cameraPositionScaleY,
                trimLeft, trimTop, trimSizeX, trimSizeY);
        captureFrame.access(task);
    }

    public static void setCameraFrame(final boolean front, final int width, final int height,
                                      FrameBuffer captureFrame, final FrameFormat captureFrameFormat,
                                      final TextureFormat textureFormat,
                                      final float cameraPositionTranslationX,
                                      final float cameraPositionTranslationY,
                                      final float cameraPositionScaleX,
                                      final float cameraPositionScaleY,
                                      final int trimLeft, final int trimTop,
                                      final int trimSizeX, final int trimSizeY) {
        // Same path as setCameraFrameWithPosition, but with a target texture format instead of a
        // rotation.
        final FrameBuffer.Accessor task = new CameraFrameTask(front, width, height,
                captureFrameFormat, textureFormat, cameraPositionTranslationX, cameraPositionTranslationY,
                cameraPositionScaleX, cameraPositionScaleY,
                trimLeft, trimTop, trimSizeX, trimSizeY);
        captureFrame.access(task);
    }

    public static void stopCapture() {
        // Queued, so native_stop runs on the next drawFrame after any tasks queued before it.
        pendingTasks.add(new StopCaptureTask());
    }

    public static void startPreview(final CaptureSource captureSource) {
        // Preview tasks call initializeCapture themselves before starting, so a preview does not
        // depend on an earlier StartCaptureTask.
        pendingTasks.add(new StartPreviewTask(captureSource));
    }

    public static void startMenuPreview(final int x, final int y, final int width, final int height) {
        pendingTasks.add(new StartMenuPreviewTask(x, y, width, height));
    }

    public static void stopPreview() {
        pendingTasks.add(new StopPreviewTask());
    }

    public static void stopMenuPreview() {
        pendingTasks.add(new StopMenuPreviewTask());
    }

    public static CaptureGeometry getCaptureGeometry() {
        // Returns a copy, so callers cannot alter the geometry that is sent to native.
        return new CaptureGeometry(parameters.geometry);
    }

    public static boolean isNarrowAspectRatio() {
        // With overlay enabled this always returns false.
        if (!parameters.settings.isOverlayEnabled()) {
            final int cameraWidth, cameraHeight;
            // A positive trim size on both axes takes precedence over the full camera size.
            if (parameters.trimRight > 0 && parameters.trimBottom > 0) {
                cameraWidth = parameters.trimRight;
                cameraHeight = parameters.trimBottom;
            } else {
                cameraWidth = parameters.cameraWidth;
                cameraHeight = parameters.cameraHeight;
            }
            // True at 4:3 or narrower: 640x480 gives 1920 <= 1920, which is true, while 160x90
            // gives 480 <= 360, which is false.
            boolean isNarrow = cameraWidth * 3 <= cameraHeight * 4;
            return isNarrow;
        }
        return false;
    }

    public static int drawFrame() {
        // Without a screen size the queue is left untouched, so tasks wait until setScreenSize.
        if (screenSize == null) {
            return 0;
        }

        // Loaded before running tasks because every task calls native methods.
        NativeUtil.loadNativeLibrary();

        // Drains in FIFO order, including tasks other threads add during the loop, so a
        // setCaptureSize followed by setCaptureSettings starts capture before applying the update.
        for (; ; ) {
            Runnable task = pendingTasks.poll();
            if (task == null) {
                break;
            }
            task.run();
        }

        // Also returns 0 when no screen size is set, as above.
        return native_beforeRender();
    }

    public static void captureFrame() {
        NativeUtil.loadNativeLibrary();

        // The native side fills this object, and it is dispatched only when native_afterRender
        // returns true.
        final CapturedFrame frame = new CapturedFrame();
        boolean captured = native_afterRender(frame);
        if (captured) {
            // Replaces any undelivered frame, which the dispatcher releases.
            dispatcher.setPendingFrame(frame);
        }
    }

    /**
     * Runs directly on the calling thread rather than being queued; later start tasks call
     * initializeCapture again.
     */
    public static void pause() {
        NativeUtil.loadNativeLibrary();
        native_stop();
        native_finalize();
    }

    /**
     * Sends both rectangles as left, top, width, height, and with overlay disabled the overlay
     * values are all zero; the trim values go in a second call, with trimRight and trimBottom as
     * the size arguments.
     */
    static void applyCaptureParameters(CaptureParameters params) {
        native_updateCaptureParameters(params.frameRate,
                params.captureWidth, params.captureHeight,
                params.cameraWidth, params.cameraHeight,
                params.textureWidth, params.textureHeight,
                params.geometry.getSourceRect().left, params.geometry.getSourceRect().top,
                params.geometry.getSourceRect().width(), params.geometry.getSourceRect().height(),
                params.geometry.getOverlayRect().left, params.geometry.getOverlayRect().top,
                params.geometry.getOverlayRect().width(), params.geometry.getOverlayRect().height(),
                params.settings.getRotation(), params.settings.isOverlayEnabled(),
                params.cropToFill,
                params.settings.isFlipHorizontal(), params.settings.isFlipVertical());
        native_updateCaptureTrimParameters(params.trimLeft, params.trimTop,
                params.trimRight, params.trimBottom);
    }

    // Initializes native capture with the resolved capture method; reports failures to the listener
    static boolean initializeCapture() {
        // Defaults to the initialization-failure error; only an unresolvable method switches it to
        // UNSUPPORTED_CAPTURE_METHOD.
        boolean success = false;
        CaptureSourceSelectionError error = CaptureSourceSelectionError.INTERNAL_VIDEO_CAPTURE_INITIALIZATION_FAILURE;

        // Single-pass loop: break exits early to the shared error reporting below.
        for (; ; ) {
            if (screenSize == null) {
                Logger
                        .postReleaseError(logTag + ": screenSize is null");
                break;
            }

            final String glesVersion = GLUtility.getGlesVersion();

            CaptureMethod captureMethod;
            {
                if (forcedCaptureMethod != null) {
                    captureMethod = forcedCaptureMethod;
                } else {
                    // A null captureMethod, which setCaptureMethod(null) can store, falls back to
                    // automatic selection.
                    if (parameters.captureMethod == null) {
                        captureMethod = CaptureMethod.DETERMINE_BY_OPEN_GL_ES_VERSION
                                .resolveMethod(glesVersion);
                    } else {
                        captureMethod = parameters.captureMethod
                                .resolveMethod(glesVersion);
                    }
                }
            }

            if (captureMethod == null) {
                error = CaptureSourceSelectionError.INTERNAL_VIDEO_CAPTURE_UNSUPPORTED_CAPTURE_METHOD;
                break;
            } else {
                Logger.d(logTag, "using CaptureMethod." + captureMethod.name());
            }

            // The screen size is passed as the native maximum capture size.
            success = native_initialize(screenSize.width,
                    screenSize.height, captureMethod.getValue());

            break;
        }

        // Runs on the drawFrame thread; with no listener the failure is only returned.
        if (!success && listener != null) {
            listener.onError(error);
        }

        return success;
    }

    private static void updateCaptureGeometry() {
        // Uses the current capture size, settings and camera size.
        parameters.geometry = new CaptureGeometry(
                parameters.settings,
                parameters.captureWidth, parameters.captureHeight,
                parameters.cameraWidth, parameters.cameraHeight);
    }

    private static native int native_beforeRender();

    private static native boolean native_afterRender(CapturedFrame frame);

    private static native void native_finalize();

    private static final class ScreenSize {
        public int width;
        public int height;
    }

    /**
     * The defaults describe a 512x288 capture of a 160x90 camera, both 16:9, at a frame rate of
     * 20, with a full-frame geometry matching that size.
     */
    static final class CaptureParameters {
        public CaptureMethod captureMethod = CaptureMethod.DETERMINE_BY_OPEN_GL_ES_VERSION;
        public int frameRate = 20;
        public int captureWidth = 512;
        public int captureHeight = 288;
        public int cameraWidth = 160;
        public int cameraHeight = 90;
        public int textureWidth = 160;
        public int textureHeight = 90;
        public CaptureSettings settings = new CaptureSettings();
        public boolean cropToFill = false;
        public CaptureGeometry geometry = new CaptureGeometry(512, 288);
        /**
         * A zero trimRight or trimBottom makes isNarrowAspectRatio use the camera size instead.
         */
        public int trimLeft = 0;
        public int trimTop = 0;
        public int trimRight = 0;
        public int trimBottom = 0;
    }

    ////////////////////////////////////////
    // Native Methods

    static native boolean native_initialize(int maxWidth, int maxHeight, int captureMethod);

    /**
     * Called by StartCaptureTask only after initializeCapture succeeds and the parameters are
     * applied.
     */
    static native void native_start();
    static native void native_stop();

    /**
     * cameraId comes from CaptureSource.getValue() in StartPreviewTask.
     */
    static native void native_startCameraPreviewRendering(int cameraId);
    static native void native_stopCameraPreviewRendering();

    static native void native_startCameraPreviewRenderingForMenu(int left, int top, int right, int bottom);
    static native void native_stopCameraPreviewRenderingForMenu();

    static native void native_updateCaptureParameters(int frameRate,
                                                      int captureWidth, int captureHeight,
                                                      int cameraWidth, int cameraHeight,
                                                      int textureWidth, int textureHeight,
                                                      int sx, int sy, int sw, int sh,
                                                      int dx, int dy, int dw, int dh,
                                                      int rotation,
                                                      boolean overlayEnabled, boolean cropToFill,
                                                      boolean flipHorizontal,
                                                      boolean flipVertical);

    static native void native_updateCaptureTrimParameters(int trimLeft, int trimTop,
                                                          int trimSizeX, int trimSizeY);

    static native void native_setCameraFrameWithPosition(boolean front, int width, int height,
                                                         byte[] frame, int captureFrameFormat,
                                                         float cameraPositionTransformAngle,
                                                         float cameraPositionTranslationX,
                                                         float cameraPositionTranslationY,
                                                         float cameraPositionScaleX,
                                                         float cameraPositionScaleY,
                                                         int trimLeft, int trimTop,
                                                         int trimSizeX, int trimSizeY);

    static native void native_setCameraFrame(boolean front, int width, int height,
                                             byte[] frame, int captureFrameFormat,
                                             int textureFormat,
                                             float cameraPositionTranslationX,
                                             float cameraPositionTranslationY,
                                             float cameraPositionScaleX,
                                             float cameraPositionScaleY,
                                             int trimLeft, int trimTop,
                                             int trimSizeX, int trimSizeY);
}
