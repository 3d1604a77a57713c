/*
 * Stand-in for the SDK's renamed, shortened copy of the support library's ViewPager
 * (android_support.v4.view.ViewPager): the served support-v4 ViewPager does the work; this layer
 * gives it the short names the portal calls and a list of page change listeners.
 */
package jp.solveren.android.sdk.android_support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends android.support.v4.view.ViewPager {

    /** OnPageChangeListener: a(int) is onPageSelected, a(int, float, int) onPageScrolled, b(int) onPageScrollStateChanged. */
    public interface f {
        void a(int position);

        void a(int position, float positionOffset, int positionOffsetPixels);

        void b(int state);
    }

    /** The same listener with onPageScrolled under its full name. */
    public interface OnPageChangeListener extends f {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        @Override
        default void a(int position, float positionOffset, int positionOffsetPixels) {
            onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    private final List<f> listeners = new ArrayList<f>();
    private f listener;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (f l : new ArrayList<f>(listeners)) {
                    l.a(position, positionOffset, positionOffsetPixels);
                }
                if (listener != null) {
                    listener.a(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                for (f l : new ArrayList<f>(listeners)) {
                    l.a(position);
                }
                if (listener != null) {
                    listener.a(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (f l : new ArrayList<f>(listeners)) {
                    l.b(state);
                }
                if (listener != null) {
                    listener.b(state);
                }
            }
        });
    }

    /** addOnPageChangeListener. */
    public void a(f listener) {
        listeners.add(listener);
    }

    public void setOnPageChangeListener(f listener) {
        this.listener = listener;
    }

    /** setCurrentItem(int, boolean). */
    public void a(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public void setAdapter(n adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public n getAdapter() {
        return (n) super.getAdapter();
    }
}
