/*
 * One-shot layout listener that passes the view's current width and height to the pickup adapter;
 * it does nothing if the first layout has not yet built that adapter.
 */
package jp.solveren.android.sdk.ui.portal;

import android.graphics.Point;
import android.view.ViewTreeObserver;

final class PickupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PortalProgramsView owner;

    PickupLayoutListener(PortalProgramsView owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        owner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (owner.pickupAdapter != null) {
            owner.pickupAdapter.setSize(new Point(owner.getWidth(), owner.getHeight()));
        }
    }
}
