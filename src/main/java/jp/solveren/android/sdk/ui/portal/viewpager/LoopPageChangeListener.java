/*
 * Receives raw ViewPager events for SdkPortalLoopViewPager, whose adapter has one copy page at
 * each end. It converts positions to logical ones before passing them to the listener the pager
 * stores. When scrolling stops on a copy page, it jumps without animation to the real page that
 * copy mirrors. It shares selectedPosition with the pager so the page chosen in onPageSelected is
 * still known when the idle state arrives.
 */
package jp.solveren.android.sdk.ui.portal.viewpager;

import android.support.v4.view.ViewPager;


/**
 * ページ遷移イベント
 *
 */
final class LoopPageChangeListener implements ViewPager.OnPageChangeListener {

    /** SdkPortalLoopViewPager. */
    final SdkPortalLoopViewPager pager;

    /**
     * コンストラクタ
     *
     * @param pager SdkPortalLoopViewPager
     */
    LoopPageChangeListener(SdkPortalLoopViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onPageSelected(int position) {
        // Remembers the raw adapter position so onPageScrollStateChanged can tell when scrolling
        // has stopped on a copy page.
        pager.selectedPosition = position;

        if (pager.pageChangeListener != null) {
            pager.pageChangeListener.onPageSelected(pager.toLogicalPosition(position));
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pager.pageChangeListener != null) {
            pager.pageChangeListener.onPageScrolled(
                    pager.toLogicalPosition(position), positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // スクロールが停止したら端の複製ページから実ページへ移動する
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Example with 3 real pages, so the adapter count is 5. Settling on raw 0 (the copy of
            // the last page) jumps to raw 3. Settling on raw 4 (the copy of the first page) jumps
            // to raw 1.
            if (pager.selectedPosition == 0) {
                // superSetCurrentItem takes a raw position and skips the +1 shift that the pager's
                // public setCurrentItem applies.
                pager.superSetCurrentItem(pager.getAdapter().getCount() - 2, false);
            } else if (pager.selectedPosition == pager.getAdapter().getCount() - 1) {
                pager.superSetCurrentItem(1, false);
            }
            // Cleared after any jump, so a later idle event with no new selection cannot jump
            // again.
            pager.selectedPosition = -1;
        }

        if (pager.pageChangeListener != null) {
            pager.pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
