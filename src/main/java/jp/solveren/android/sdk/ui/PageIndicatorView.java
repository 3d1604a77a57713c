/*
 * Row of dot images that shows which page is current. setPageCount rebuilds the dots, and
 * setCurrentPage then gives each dot the image a subclass picks through getDotResource.
 */
package jp.solveren.android.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class PageIndicatorView extends LinearLayout {

    /**
     * Holds the dots in display order, so index i matches the position passed to getDotResource.
     */
    private List<ImageView> dots;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(LinearLayout.HORIZONTAL);

        this.dots = new ArrayList<>();
    }

    public final void setPageCount(int dotCount) {
        // Old dots leave both the layout and the list, so a second call replaces the dots rather
        // than adding to them; a count of 0 or less leaves no dots.
        removeAllViews();
        this.dots.clear();
        for (int i = 0; i < dotCount; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int dotSizePx = getDotSizePx();
            int dotMargin = getDotSizePx();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSizePx, dotSizePx);
            layoutParams.setMargins(dotMargin, 0, dotMargin, 0);
            this.dots.add(dot);
            addView(dot, layoutParams);
        }
    }

    /**
     * An index outside the range marks no dot as current. It must be called after setPageCount, or
     * no dots get images.
     */
    public final void setCurrentPage(int current) {
        for (int i = 0; i < this.dots.size(); i++) {
            this.dots.get(i).setImageResource(getDotResource(i, i == current));
        }
    }

    private int getDotSizePx() {
        // Five density-independent pixels rounded to the nearest pixel: at density 1.5 this is 7.5
        // + 0.5 = 8, and at density 2.0 it is 10.5, truncated to 10.
        return (int) ((getContext().getResources().getDisplayMetrics().density * 5.0f) + 0.5f);
    }

    public abstract int getDotResource(int position, boolean isCurrent);
}
