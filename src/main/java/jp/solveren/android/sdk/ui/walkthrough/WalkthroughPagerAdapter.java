package jp.solveren.android.sdk.ui.walkthrough;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.solveren.android.sdk.android_support.v4.view.n;

/**
 * 初めて使ったときのチュートリアル用のPagerAdapter
 *
 */
public final class WalkthroughPagerAdapter extends n {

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
    public final int a() {
        return views.size();
    }

    @Override
    public final Object a(ViewGroup container, int position) {
        // Each view is added once; it must not already have a parent.
        View v = views.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public final void a(ViewGroup container, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final boolean a(View view, Object object) {
        // The instantiated object is the page view itself, so identity matches it to its view.
        return view.equals(object);
    }
}
