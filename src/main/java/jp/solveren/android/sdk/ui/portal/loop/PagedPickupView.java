/*
 * A horizontal RecyclerView that turns one page per fling and, whenever scrolling stops, centres
 * the child nearest the middle and makes it the current page. The adapter it is given is wrapped
 * by createWrapperAdapter. moveToPosition and setCurrentPosition set currentPosition directly,
 * while flings and smooth scrolls leave it to snapToNearestPage once the view goes idle. Listeners
 * hear of a change from setCurrentPosition, which reports on every call, and from the snap, which
 * reports only a new position.
 */
package jp.solveren.android.sdk.ui.portal.loop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 1アイテムずつページ送りする横方向のRecyclerViewです。
 * スクロールが止まると中央に最も近いアイテムを中央に寄せ、そのアイテムを現在のページとします。
 * アイテムの幅は左右のパディングを除いた幅(match_parent)である前提です。
 */
public class PagedPickupView extends RecyclerView {

    /**
     * 現在のページが変わったことを受け取るリスナーです。
     */
    public interface PageChangeListener {
        /**
         * @param position 新しい現在位置(アダプター上の位置)
         */
        void onPageChanged(int position);
    }

    private AdapterWrapper wrapperAdapter;

    private PageChangeListener pageChangeListener;

    private int currentPosition = 0;

    /**
     * True while the scroll that centres the nearest page runs, so the idle state that ends it
     * only takes the page and does not start another scroll.
     */
    private boolean snapping = false;

    public PagedPickupView(final Context context) {
        super(context);
    }

    PagedPickupView(final Context context, final byte reserve1) {
        super(context);
    }

    public void setOnPageChangeListener(final PageChangeListener listener) {
        pageChangeListener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * 指定位置をスクロールなしで表示し、ページの変更を通知します。
     */
    public void setCurrentPosition(final int position) {
        moveToPosition(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(position);
        }
    }

    /**
     * 指定位置をスクロールなしで表示します。ページの変更は通知しません。
     */
    public void moveToPosition(final int position) {
        currentPosition = position;
        scrollToPosition(position);
    }

    /**
     * 指定位置までスクロールします。止まった時点で現在位置が更新されます。
     */
    public void smoothMoveToPosition(final int position) {
        smoothScrollToPosition(position);
    }

    public AdapterWrapper getWrapperAdapter() {
        return wrapperAdapter;
    }

    protected AdapterWrapper createWrapperAdapter(final RecyclerView.Adapter adapter) {
        return new AdapterWrapper(this, adapter);
    }

    @Override
    public void setAdapter(final RecyclerView.Adapter adapter) {
        wrapperAdapter = createWrapperAdapter(adapter);
        // A new adapter starts at page 0 without notifying the listener.
        currentPosition = 0;
        super.setAdapter(wrapperAdapter);
    }

    @Override
    public boolean fling(final int velocityX, final int velocityY) {
        // A fling turns one page, as a ViewPager does; past either end the page is only centred.
        final int target = currentPosition + (velocityX > 0 ? 1 : -1);
        // Returning false means no fling scroll starts from here; for example, with 5 items at
        // page 4, a rightward fling targets 5 and is declined.
        if (velocityX == 0 || target < 0 || target >= wrapperAdapter.getItemCount()) {
            return false;
        }
        smoothScrollToPosition(target);
        return true;
    }

    @Override
    public void onScrollStateChanged(final int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            // A new drag clears any pending snap, so the idle state after it starts a fresh
            // centring scroll.
            snapping = false;
        } else if (state == SCROLL_STATE_IDLE) {
            snapToNearestPage();
        }
    }

    private void snapToNearestPage() {
        // Example: width 1080 with no padding gives centre 540; a child spanning 100..1180 has
        // midpoint 640 and offset 100, so the first idle calls smoothScrollBy(100, 0) and the next
        // idle takes that child's page.
        final int center = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        View nearest = null;
        int offset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final int childOffset = (child.getLeft() + child.getRight()) / 2 - center;
            // Strict less-than keeps the earlier child on a tie.
            if (nearest == null || Math.abs(childOffset) < Math.abs(offset)) {
                nearest = child;
                offset = childOffset;
            }
        }
        if (nearest == null) {
            return;
        }
        if (offset != 0 && !snapping) {
            snapping = true;
            smoothScrollBy(offset, 0);
            return;
        }
        // Reached on the idle after the centring scroll, or when already centred; the page is
        // taken even if the offset is not yet zero.
        snapping = false;
        final int position = getChildAdapterPosition(nearest);
        if (position != NO_POSITION && position != currentPosition) {
            currentPosition = position;
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged(position);
            }
        }
    }
}
