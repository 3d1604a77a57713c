/*
 * Gesture callbacks for PortalTouchListener: returning true from onSingleTapUp makes the detector
 * report a completed single tap, which the touch listener uses as its click signal.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

    final PortalTouchListener owner;

    TapGestureListener(PortalTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
