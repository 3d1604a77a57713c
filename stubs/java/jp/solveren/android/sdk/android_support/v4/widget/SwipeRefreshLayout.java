/*
 * Stand-in for the SDK's renamed, shortened copy of the support library's SwipeRefreshLayout
 * (android_support.v4.widget.SwipeRefreshLayout): the served support-v4 SwipeRefreshLayout does
 * the work; d() is isRefreshing.
 */
package jp.solveren.android.sdk.android_support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    /** The served OnRefreshListener under this class. */
    public interface OnRefreshListener extends android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** isRefreshing. */
    public boolean d() {
        return isRefreshing();
    }
}
