/*
 * Stand-in for the SDK's renamed copy of the support library's LinearLayoutManager
 * (android_support.v7.widget.LinearLayoutManager): the served com.android.support:recyclerview-v7
 * LinearLayoutManager does the work.
 */
package jp.solveren.android.sdk.android_support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
