/*
 * Keeps the pager indicator in step with the selected page of PortalView, and reloads the newly
 * selected page when it implements Reloadable; scroll callbacks are ignored.
 */
package jp.solveren.android.sdk.ui.portal;

import android.support.v4.view.ViewPager;


final class PortalPageChangeListener implements ViewPager.OnPageChangeListener {
    final PortalView portal;
    final SdkPortalProgramsViewPagerIndicator pagerIndicator;

    PortalPageChangeListener(PortalView portalView, SdkPortalProgramsViewPagerIndicator indicator) {
        this.portal = portalView;
        this.pagerIndicator = indicator;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        this.pagerIndicator.setCurrentPage(position);
        // Pages that are not Reloadable keep their current content when selected.
        if (this.portal.pages.get(position) instanceof Reloadable) {
            ((Reloadable)this.portal.pages.get(position)).reload();
        }
    }
}
