/*
 * Holds an immutable window placement in pixels: width, height, an android.view.Gravity flag set
 * and the x and y offsets. The constructor is package-private, so only code in this package
 * creates instances; everyone else reads them through the getters.
 */
package jp.solveren.android.sdk.ui.animation;

/**
 * Size and place of a window that covers the activity's visible area, in pixels.
 */
public final class DisplayInfo {

    private final int width;
    private final int height;
    private final int gravity;
    private final int x;
    private final int y;

    DisplayInfo(int width, int height, int gravity, int x, int y) {
        this.width = width;
        this.height = height;
        this.gravity = gravity;
        this.x = x;
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getGravity() {
        return gravity;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
