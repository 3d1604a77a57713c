/*
 * Describes what capture reads: camera facing, preview size, fps, torch, colour channels, font and
 * stroke sizes, dpi and placement. Placement is not exposed as plain values; applyTo pushes it
 * into a ValueSetter, either as a position or as one anchored edge.
 */
package jp.solveren.android.sdk.domain.capture;

public interface CaptureSettings {
    static final class CameraPosition {
        public static final int FRONT = 1;
        public static final int BACK = 2;
    }

    static final class AnchorMode {
        public static final int TOP = 1;
        public static final int LEFT = 2;
        public static final int BOTTOM = 3;
        public static final int RIGHT = 4;
        /**
         * values() returns a copy, so callers cannot change this array.
         */
        private static final int[] VALUES = { TOP, LEFT, BOTTOM, RIGHT };

        public static int[] values() {
            return VALUES.clone();
        }
    }

    /**
     * Preset width and height pairs in pixels: LOW is 176x144 and HIGH is 640x480.
     */
    static enum Resolution {
        LOW(176, 144),
        HIGH(640, 480);

        private final int width;
        private final int height;

        Resolution(final int w, final int h) {
            width = w;
            height = h;
        }

        public final int getWidth() {
            return width;
        }

        public final int getHeight() {
            return height;
        }
    }

    boolean isTorchEnabled();

    int getCameraFacing();

    float getStrokeWidth();

    int getWidth();

    int getHeight();

    float getFontSize();

    float getDpi();

    int getFps();

    int getAlpha();

    int getRed();

    int getGreen();

    int getBlue();

    void applyTo(ValueSetter setter);

    interface ValueSetter {
        public abstract void setPosition(float x, float y);

        public abstract void setTop(float v);

        public abstract void setLeft(float h);

        public abstract void setBottom(float v);

        public abstract void setRight(float h);
    }
}
