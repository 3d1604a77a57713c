/*
 * One-shot layout listener that removes itself on the next global layout and then sets the
 * portal's pager to page index 2, animating only when selectTab is true.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.ViewTreeObserver;

final class ShowSecondTabOnLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    final PortalView portal;
    final boolean selectTab;

    ShowSecondTabOnLayout(PortalView portalView, boolean selectTab) {
        this.portal = portalView;
        this.selectTab = selectTab;
    }

    @Override
    public final void onGlobalLayout() {
        this.portal.viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.portal.viewPager.setCurrentItem(2, this.selectTab);
    }
}
