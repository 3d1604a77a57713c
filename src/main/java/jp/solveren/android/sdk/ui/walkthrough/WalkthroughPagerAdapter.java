/*
 * Plain adapter over a fixed view list in which each view is its own page object. instantiateItem
 * adds the view at that index and returns it, destroyItem removes it, and isViewFromObject matches
 * by equality. It adds no copy pages, so each position maps to its own list entry.
 */
package jp.solveren.android.sdk.ui.walkthrough;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;


/**
 * 初めて使ったときのチュートリアル用のPagerAdapter
 *
 */
public final class WalkthroughPagerAdapter extends PagerAdapter {

    /** ビュー. */
    private final List<View> views;

    /**
     * コンストラクタ
     *
     * @param views ビューリスト
     */
    public WalkthroughPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public final int getCount() {
        return views.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View v = views.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem returned the View itself as the page object.
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
