/*
 * Adapter that wraps a view list with a copy of the last view in front and a copy of the first
 * view at the end, so a looping pager can scroll past either end. A real entry and its copy share
 * one View object, and a View can have only one parent. Each PageItem therefore records whether it
 * currently holds its view. instantiateItem moves the view to the requested entry. destroyItem and
 * isViewFromObject check that flag, so a stale entry neither removes nor claims a view its twin
 * now owns.
 */
package jp.solveren.android.sdk.ui.portal.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;


/**
 * ループ可能なPagerAdapter
 *
 */
public final class LoopPagerAdapter extends PagerAdapter {

    /**
     * ページアイテム
     *
     */
    private final class PageItem {

        /** 貼り付け状態. */
        private boolean attached = true;

        /** ビュー. */
        private View view;

        /**
         * コンストラクタ
         *
         * @param view ビュー
         */
        PageItem(View view) {
            this.view = view;
        }

    }

    /** ページアイテム. */
    private final List<PageItem> pageItems = new ArrayList<PageItem>();

    /**
     * コンストラクタ。
     *
     * @param viewList
     *            ページのビューリスト。この引数に指定されたリストの順が内部ページの順に対応する
     */
    public LoopPagerAdapter(List<View> viewList) {
        // An empty list fails here. For views [A, B, C] the entries become [C, A, B, C, A] with
        // count 5; a single view [A] gives [A, A, A].
        pageItems.add(new PageItem(viewList.get(viewList.size() - 1)));

        for (View v : viewList) {
            pageItems.add(new PageItem(v));
        }
        pageItems.add(new PageItem(viewList.get(0)));
    }

    @Override
    public final int getCount() {
        return pageItems.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        PageItem item = pageItems.get(position);

        // 同じビューを持つ他のページアイテムを未貼り付け扱いにし、このアイテムだけを貼り付け状態にする
        View v = item.view;
        // Every entry holding this view is cleared, the requested one included, so at most one
        // entry per view is marked attached.
        for (PageItem i : pageItems) {
            if (i.view == v) {
                i.attached = false;
            }
        }
        item.attached = true;

        // Removing first keeps addView from throwing when the view is still in the container under
        // its twin entry.
        container.removeView(v);
        container.addView(v);
        return item;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        PageItem item = (PageItem) object;
        // Only the entry that holds the view removes it; a detached entry has lost the view to its
        // twin, which may be showing it now.
        if (item.attached) {
            container.removeView(item.view);
        }
        item.attached = false;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        PageItem item = (PageItem) object;
        return item.attached && item.view == view;
    }
}
