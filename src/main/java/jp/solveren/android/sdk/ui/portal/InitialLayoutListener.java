/*
 * One-shot layout listener that unregisters itself on the first global layout and then jumps the
 * portal's pager to page 0 without animation.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.ViewTreeObserver;

final class InitialLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PortalView portal;

    InitialLayoutListener(PortalView portalView) {
        this.portal = portalView;
    }

    @Override
    public final void onGlobalLayout() {
        this.portal.viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.portal.viewPager.setCurrentItem(0, false);
    }
}
