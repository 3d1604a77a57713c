/*
 * Supplies the dot drawable for each page position of a PageIndicatorView, choosing only by
 * whether the position is the current one, so every non-current page gets the same inactive
 * drawable; the method is final, so subclasses cannot change the choice.
 */
package jp.solveren.android.sdk.ui.walkthrough;

import android.content.Context;
import android.util.AttributeSet;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.ui.PageIndicatorView;

/**
 * Page dots of the walkthrough: the current page active, the others inactive.
 */
public class SdkWalkThroughPagerIndicator extends PageIndicatorView {
    public SdkWalkThroughPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final int getDotResource(int position, boolean isCurrent) {
        return isCurrent ? R.drawable.niconico_sdk_prefix_walkthroughview_indicator_active
                : R.drawable.niconico_sdk_prefix_walkthroughview_indicator_deactive;
    }
}
