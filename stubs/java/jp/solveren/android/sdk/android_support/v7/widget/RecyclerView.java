/*
 * Stand-in for the SDK's renamed, shortened copy of the support library's RecyclerView
 * (android_support.v7.widget.RecyclerView). The served com.android.support:recyclerview-v7
 * (android.support.v7.widget.RecyclerView) does the work; this layer only gives it the short names
 * the portal calls. ViewHolder, LayoutManager and LayoutParams are the served ones, inherited.
 */
package jp.solveren.android.sdk.android_support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerView extends android.support.v7.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** addItemDecoration. */
    public void a(ItemDecoration decoration) {
        addItemDecoration(decoration);
    }

    /** addOnScrollListener. */
    public void a(OnScrollListener listener) {
        addOnScrollListener(listener);
    }

    /** getChildViewHolder. */
    public ViewHolder a(View child) {
        return getChildViewHolder(child);
    }

    /** getChildAdapterPosition, read from the child's layout params. */
    public static int c(View child) {
        return ((LayoutParams) child.getLayoutParams()).getViewAdapterPosition();
    }

    /** smoothScrollToPosition. */
    public void b(int position) {
        smoothScrollToPosition(position);
    }

    /** findViewHolderForAdapterPosition. */
    public t e(int position) {
        return (t) findViewHolderForAdapterPosition(position);
    }

    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * RecyclerView.Adapter with the short names of its notify methods and of
     * registerAdapterDataObserver.
     */
    public abstract static class Adapter<VH extends ViewHolder>
            extends android.support.v7.widget.RecyclerView.Adapter<VH> {

        /** registerAdapterDataObserver. */
        public void a(AdapterDataObserver observer) {
            registerAdapterDataObserver(observer);
        }

        /** notifyDataSetChanged. */
        public final void c() {
            notifyDataSetChanged();
        }

        /** notifyDataSetChanged. */
        public final void d() {
            notifyDataSetChanged();
        }

        /** notifyItemInserted. */
        public final void c(int position) {
            notifyItemInserted(position);
        }

        /** notifyItemRemoved. */
        public final void d(int position) {
            notifyItemRemoved(position);
        }

        /** notifyItemRangeChanged. */
        public final void a(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        /** notifyItemRangeInserted. */
        public final void b(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        /** notifyItemRangeRemoved. */
        public final void c(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }
    }

    /**
     * The same Adapter written with the short names: a() is getItemCount, a(int) getItemViewType,
     * a(ViewGroup, int) onCreateViewHolder and a(VH, int) onBindViewHolder.
     */
    public abstract static class a<VH extends ViewHolder> extends Adapter<VH> {

        public abstract int a();

        public int a(int position) {
            return 0;
        }

        public abstract VH a(ViewGroup parent, int viewType);

        public abstract void a(VH holder, int position);

        @Override
        public final int getItemCount() {
            return a();
        }

        @Override
        public final int getItemViewType(int position) {
            return a(position);
        }

        @Override
        public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return a(parent, viewType);
        }

        @Override
        public final void onBindViewHolder(VH holder, int position) {
            a(holder, position);
        }
    }

    /** The ViewHolder with the short names: field a is itemView, e() getItemViewType. */
    public abstract static class t extends ViewHolder {

        public final View a;

        public t(View itemView) {
            super(itemView);
            a = itemView;
        }

        public final int e() {
            return getItemViewType();
        }
    }

    /**
     * ItemDecoration: a(Canvas, RecyclerView) is onDraw, a(Rect, View) getItemOffsets.
     */
    public abstract static class ItemDecoration
            extends android.support.v7.widget.RecyclerView.ItemDecoration {

        public void a(Canvas canvas, RecyclerView parent) {
        }

        public void a(Rect outRect, View view) {
            outRect.set(0, 0, 0, 0);
        }

        @Override
        public void onDraw(Canvas canvas, android.support.v7.widget.RecyclerView parent, State state) {
            a(canvas, (RecyclerView) parent);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                android.support.v7.widget.RecyclerView parent, State state) {
            a(outRect, view);
        }
    }

    /** OnScrollListener, told of scrolls of this RecyclerView. */
    public abstract static class OnScrollListener
            extends android.support.v7.widget.RecyclerView.OnScrollListener {

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrolled(android.support.v7.widget.RecyclerView recyclerView, int dx, int dy) {
            onScrolled((RecyclerView) recyclerView, dx, dy);
        }
    }

    /**
     * AdapterDataObserver: a(int, int) is onItemRangeChanged, c(int, int) onItemRangeInserted,
     * d(int, int) onItemRangeRemoved.
     */
    public abstract static class AdapterDataObserver
            extends android.support.v7.widget.RecyclerView.AdapterDataObserver {

        public void a(int positionStart, int itemCount) {
        }

        public void c(int positionStart, int itemCount) {
        }

        public void d(int positionStart, int itemCount) {
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            a(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            c(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            d(positionStart, itemCount);
        }
    }

    /** OnItemTouchListener: a(RecyclerView, MotionEvent) is onInterceptTouchEvent. */
    public interface j extends android.support.v7.widget.RecyclerView.OnItemTouchListener {

        boolean a(RecyclerView rv, MotionEvent e);

        @Override
        default boolean onInterceptTouchEvent(android.support.v7.widget.RecyclerView rv, MotionEvent e) {
            return a((RecyclerView) rv, e);
        }

        @Override
        default void onTouchEvent(android.support.v7.widget.RecyclerView rv, MotionEvent e) {
        }

        @Override
        default void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /** The Recycler handed to a layout manager's c(m, q). */
    public static final class m {
        final Recycler recycler;

        m(Recycler recycler) {
            this.recycler = recycler;
        }
    }

    /** The State handed to a layout manager's c(m, q). */
    public static final class q {
        final State state;

        q(State state) {
            this.state = state;
        }
    }
}
