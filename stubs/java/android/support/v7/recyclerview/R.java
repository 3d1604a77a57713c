/*
 * Stand-in for the R class that an Android build generates for the recyclerview-v7 library (its
 * classes.jar holds none): the library's resources as merged into the SDK's, under the SDK's
 * names and ids (jp.solveren.android.sdk.R, prefix niconico_sdk_prefix_). Only what the served
 * RecyclerView reads when inflated from a layout.
 */
package android.support.v7.recyclerview;

public final class R {

    public static final class styleable {
        /**
         * The SDK's niconico_sdk_prefix_RecyclerView attributes, with android:descendantFocusability
         * and fastScrollEnabled added in id order. The SDK declares no fastScrollEnabled (nor the
         * fast scroller's drawables and dimensions), so it has an attr id that no resource holds and
         * always reads as unset: the fast scroller stays off.
         */
        public static final int[] RecyclerView = {
                android.R.attr.orientation,
                android.R.attr.descendantFocusability,
                jp.solveren.android.sdk.R.attr.layoutManager,
                jp.solveren.android.sdk.R.attr.spanCount,
                jp.solveren.android.sdk.R.attr.reverseLayout,
                jp.solveren.android.sdk.R.attr.stackFromEnd,
                0x7f010008,
        };
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int RecyclerView_fastScrollEnabled = 6;
    }
}
