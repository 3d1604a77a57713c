package jp.solveren.android.sdk.ui.portal.viewpager;

import jp.solveren.android.sdk.android_support.v4.view.ViewPager;

/**
 * ページ遷移イベント
 *
 */
final class LoopPageChangeListener implements ViewPager.f {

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
    public final void a(int position) {
        // Remembers the raw adapter position so b can tell when scrolling has stopped on a copy
        // page.
        pager.selectedPosition = position;

        if (pager.pageChangeListener != null) {
            pager.pageChangeListener.a(pager.toLogicalPosition(position));
        }
    }

    @Override
    public final void a(int position, float positionOffset, int positionOffsetPixels) {
        if (pager.pageChangeListener != null) {
            pager.pageChangeListener.a(
                    pager.toLogicalPosition(position), positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public final void b(int state) {
        // スクロールが停止したら端の複製ページから実ページへ移動する
        if (state == 0) {
            if (pager.selectedPosition == 0) {
                pager.superSetCurrentItem(pager.getAdapter().a() - 2, false);
            } else if (pager.selectedPosition == pager.getAdapter().a() - 1) {
                pager.superSetCurrentItem(1, false);
            }
            // Reset so a later idle event does not repeat the jump.
            pager.selectedPosition = -1;
        }

        if (pager.pageChangeListener != null) {
            pager.pageChangeListener.b(state);
        }
    }
}
