/*
 * Stand-in for the SDK's renamed, shortened copy of the support library's PagerAdapter
 * (android_support.v4.view.n): the served support-v4 PagerAdapter does the work; a() is getCount,
 * a(ViewGroup, int) instantiateItem, a(ViewGroup, Object) destroyItem and a(View, Object)
 * isViewFromObject.
 */
package jp.solveren.android.sdk.android_support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class n extends android.support.v4.view.PagerAdapter {

    public abstract int a();

    public abstract Object a(ViewGroup container, int position);

    public abstract void a(ViewGroup container, Object object);

    public abstract boolean a(View view, Object object);

    @Override
    public final int getCount() {
        return a();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return a(container, position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        a(container, object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return a(view, object);
    }
}
