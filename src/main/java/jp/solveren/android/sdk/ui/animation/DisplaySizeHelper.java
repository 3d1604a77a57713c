package jp.solveren.android.sdk.ui.animation;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;

/**
 * Measures the part of the screen the activity can draw in (without the system bars).
 */
public final class DisplaySizeHelper {

    /**
     * This class holds static helpers only.
     */
    private DisplaySizeHelper() {
    }

    /**
     * @return the visible area of the activity's window, placed from the top left corner
     */
    public static DisplayInfo getDisplayInfo(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Before the first layout the frame can be empty; the whole display is used then.
        if (frame.isEmpty()) {
            frame.set(0, 0, activity.getResources().getDisplayMetrics().widthPixels,
                    activity.getResources().getDisplayMetrics().heightPixels);
        }
        // With top-left gravity, x and y are the frame's offset. For example, a 72 px status bar
        // gives y = 72 and a height 72 px short of the display.
        return new DisplayInfo(frame.width(), frame.height(), Gravity.TOP | Gravity.LEFT, frame.left, frame.top);
    }
}
