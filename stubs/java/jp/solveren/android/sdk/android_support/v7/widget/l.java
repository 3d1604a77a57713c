/*
 * Stand-in for the SDK's renamed, shortened copy of the support library's GridLayoutManager
 * (android_support.v7.widget.l): the served com.android.support:recyclerview-v7 GridLayoutManager
 * does the work; this layer gives it the short names the portal calls.
 */
package jp.solveren.android.sdk.android_support.v7.widget;

public class l extends android.support.v7.widget.GridLayoutManager {

    public l(int spanCount) {
        // The served layout manager does not use the context.
        super(null, spanCount);
    }

    /** setSpanCount. */
    public void a(int spanCount) {
        setSpanCount(spanCount);
    }

    /** setSpanSizeLookup. */
    public void a(c lookup) {
        setSpanSizeLookup(lookup);
    }

    /** findFirstVisibleItemPosition. */
    public int p() {
        return findFirstVisibleItemPosition();
    }

    /** findLastVisibleItemPosition. */
    public int l() {
        return findLastVisibleItemPosition();
    }

    /** getChildCount. */
    public int k() {
        return getChildCount();
    }

    /** getItemCount. */
    public int y() {
        return getItemCount();
    }

    /** onLayoutChildren. */
    public void c(RecyclerView.m recycler, RecyclerView.q state) {
        super.onLayoutChildren(recycler.recycler, state.state);
    }

    @Override
    public void onLayoutChildren(android.support.v7.widget.RecyclerView.Recycler recycler,
            android.support.v7.widget.RecyclerView.State state) {
        c(new RecyclerView.m(recycler), new RecyclerView.q(state));
    }

    /** SpanSizeLookup: a(int) is getSpanSize. */
    public abstract static class c extends SpanSizeLookup {

        public abstract int a(int position);

        @Override
        public int getSpanSize(int position) {
            return a(position);
        }
    }
}
