/*
 * Turns single taps on a paging RecyclerView into item clicks: a tap on the current page is
 * reported to the listener, and a tap on another page scrolls to it instead. It watches touches
 * without consuming them, so the RecyclerView still scrolls normally. InfinitePager positions are
 * mapped to actual positions before they are compared and reported; PagedPickupView positions are
 * used as they are. Any other RecyclerView type gets no click handling.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import jp.solveren.android.sdk.ui.portal.loop.InfinitePager;
import jp.solveren.android.sdk.ui.portal.loop.PagedPickupView;

public final class PortalTouchListener
    extends RecyclerView.SimpleOnItemTouchListener {

    GestureDetector gestureDetector;

    private OnItemClickListener listener;

    /**
     * イベントのリスナ
     */
    public interface OnItemClickListener {

        public void onItemClick(int position);
    }

    /**
     * このクラスのインスタンスを生成する。
     * @param context アプリケーションのコンテキスト
     * @param listener イベントリスナ。
     */
    public PortalTouchListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        // The gesture listener returns true for a single tap's up event, and that result gates the
        // click logic below.
        gestureDetector = new GestureDetector(context, new TapGestureListener(this));
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        // Null when the touch lands outside every child, in which case nothing is reported.
        View childView = rv.findChildViewUnder(e.getX(), e.getY());

        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            if (rv instanceof InfinitePager) {
                int position = rv.getChildAdapterPosition(childView);
                // The adapter position is converted to the actual position, and the listener
                // receives that converted value.
                int actualPosition = ((InfinitePager)rv).toActualPosition(position);
                if (actualPosition == ((InfinitePager)rv).getActualCurrentPosition()) {
                    childView.setPressed(true);
                    listener.onItemClick(actualPosition);
                } else {
                    // A tap on a neighbouring page scrolls to it instead of opening it, on the
                    // nearest cycle.
                    ((InfinitePager) rv).smoothMoveToPosition(actualPosition);
                }
            } else if (rv instanceof PagedPickupView) {
                int position = rv.getChildAdapterPosition(childView);
                if (position == ((PagedPickupView)rv).getCurrentPosition()) {
                    childView.setPressed(true);
                    listener.onItemClick(position);
                } else {
                    rv.smoothScrollToPosition(position);
                }
            }
        }
        // Always false, so the event is never intercepted and goes on to the RecyclerView.
        return false;
    }
}
