/*
 * On each touch-down in the pickup pager, climbs the view's ancestors to the nearest ViewPager and
 * asks it to stop intercepting touches, so swipes stay with the pickup pager instead of paging the
 * outer ViewPager. The listener never consumes an event.
 */
package jp.solveren.android.sdk.ui.portal;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;


/**
 * タッチ開始時に親の ViewPager のインターセプトを止めるリスナー。
 */
final class PickupTouchListener implements View.OnTouchListener {

    final PickupProgramAdapter.PickupViewHolder holder;

    /**
     * PickupTouchListenerのインスタンスを生成します。
     *
     * @param holder  このページャの親となるPickupViewHolder
     */
    PickupTouchListener(PickupProgramAdapter.PickupViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN is handled; a disallow request made there holds for the rest of that
        // gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = view;

            // 親をたどって ViewPager を探す
            while (v.getParent() != null && v.getParent() instanceof View) {
                if (v.getParent() instanceof ViewPager) {
                    // 親の ViewPager にインターセプトさせない
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Returning false lets the pager's own touch handling still run.
                    return false;
                }

                v = (View) v.getParent();
            }
        }

        // 何にせよ検出しないので false を戻す
        return false;
    }
}
