/*
 * ViewPager that loops end to end when given an adapter laid out like LoopPagerAdapter, with one
 * copy page before and one after the real pages. The overridden setCurrentItem and getCurrentItem
 * use logical positions, where 0 is the first real page, and shift by one to reach raw adapter
 * positions. getRealCurrentItem and superSetCurrentItem work on raw positions. A
 * LoopPageChangeListener added in the constructor does the jump away from copy pages and forwards
 * converted events to the listener given through setOnPageChangeListener.
 */
package jp.solveren.android.sdk.ui.portal.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;


/**
 * 端から端へループするViewPager
 *
 */
public class SdkPortalLoopViewPager extends ViewPager {

    /** 元のページ遷移のリスナ. */
    OnPageChangeListener pageChangeListener;

    /** 選択ページ. */
    int selectedPosition = -1;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param attrs AttributeSet
     */
    public SdkPortalLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The superclass method is called directly because setOnPageChangeListener is overridden
        // to store the caller's listener rather than register it.
        super.addOnPageChangeListener(new LoopPageChangeListener(this));
    }

    /**
     * ページ位置を論理値に変換する
     *
     * @param position
     *            ページ位置
     * @return 論理値
     */
    int toLogicalPosition(int position) {
        if (position == 0) {
            // Count minus the two copies, minus one, gives the last real page. With count 5: raw 0
            // maps to 2, raw 4 maps to 0, and raw 2 maps to 1.
            return getAdapter().getCount() - 3;
        } else if (position == getAdapter().getCount() - 1) {
            return 0;
        } else {
            return position - 1;
        }
    }

    /**
     * ページ位置を論理値でなく直接設定する
     *
     * @param position
     *            ページ位置
     * @param smoothScroll スムーズにスクロールさせる場合true
     */
    void superSetCurrentItem(int position, boolean smoothScroll) {
        super.setCurrentItem(position, smoothScroll);
    }

    /**
     * 選択ページを設定する
     *
     * @param position
     *            位置
     */
    @Override
    public void setCurrentItem(int position) {
        // Logical 0 becomes raw 1, the first real page.
        super.setCurrentItem(position + 1);
    }

    @Override
    public final void setCurrentItem(int position, boolean smoothScroll) {
        super.setCurrentItem(position + 1, smoothScroll);
    }

    /**
     * 選択ページを取得する。
     */
    @Override
    public int getCurrentItem() {
        // Returns a logical value even while the pager sits on a copy page.
        return toLogicalPosition(super.getCurrentItem());
    }

    /**
     * 内部の選択ページを取得する。
     *
     * @return アダプタ上の選択位置
     */
    public int getRealCurrentItem() {
        return super.getCurrentItem();
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // The listener is not handed to the superclass. It is called only by the internal
        // LoopPageChangeListener, with converted positions.
        pageChangeListener = listener;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Starts every new adapter on the first real page, which is raw position 1.
        setCurrentItem(0);
    }
}
