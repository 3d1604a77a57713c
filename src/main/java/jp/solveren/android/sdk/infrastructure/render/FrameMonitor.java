package jp.solveren.android.sdk.infrastructure.render;

import android.os.SystemClock;

import jp.solveren.android.sdk.infrastructure.Logger;

/**
 * Watches the rendered frames on the GL thread: it counts the frames passed to processFrame and
 * logs the frame rate once a second, with the capture and screen sizes it was given.
 */
public final class FrameMonitor {
    private static final String TAG = FrameMonitor.class.getSimpleName();

    /**
     * These fields are static and unsynchronized; they are only used on the GL thread.
     */
    private static int grabWidth;
    private static int grabHeight;
    private static int screenWidth;
    private static int screenHeight;

    private static long periodStartMs;
    private static int frameCount;

    public static void setViewport(int grabWidth, int grabHeight, int screenWidth, int screenHeight) {
        FrameMonitor.grabWidth = grabWidth;
        FrameMonitor.grabHeight = grabHeight;
        FrameMonitor.screenWidth = screenWidth;
        FrameMonitor.screenHeight = screenHeight;
        // Zero means no period has started, so the next frame opens a new one.
        periodStartMs = 0;
        frameCount = 0;
    }

    /**
     * Takes the new sizes and keeps counting the current period.
     */
    public static void resizeViewport(int grabWidth, int grabHeight, int screenWidth, int screenHeight) {
        FrameMonitor.grabWidth = grabWidth;
        FrameMonitor.grabHeight = grabHeight;
        FrameMonitor.screenWidth = screenWidth;
        FrameMonitor.screenHeight = screenHeight;
    }

    public static void processFrame() {
        final long now = SystemClock.elapsedRealtime();
        // The frame that opens a period is counted in that period.
        if (periodStartMs == 0) {
            periodStartMs = now;
        }
        ++frameCount;
        if (now - periodStartMs >= 1000) {
            Logger.d(TAG, String.format("%.1f fps, capture %dx%d, screen %dx%d",
                    frameCount * 1000f / (now - periodStartMs), grabWidth, grabHeight, screenWidth, screenHeight));
            periodStartMs = now;
            frameCount = 0;
        }
    }
}
