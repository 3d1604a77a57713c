/*
 * Makes a wrapped adapter look endless. It reports Integer.MAX_VALUE items and folds each position
 * back onto the real items with a modulo before passing view type, binding and id lookups to
 * AdapterWrapper. getActualItemCount exposes the count from AdapterWrapper, which InfinitePager
 * uses for its position arithmetic.
 */
package jp.solveren.android.sdk.ui.portal.loop;

import android.support.v7.widget.RecyclerView;

/**
 * InfinitePagerのために無限スクロールに対応したラッパーアダプターです。
 *
 * @param <VH> {@link RecyclerView.ViewHolder}
 */
public final class InfiniteWrapperAdapter<VH extends RecyclerView.ViewHolder> extends AdapterWrapper<VH> {

    public InfiniteWrapperAdapter(final PagedPickupView pager, final RecyclerView.Adapter<VH> adapter) {
        super(pager, adapter);
    }

    /**
     * Example: with 4 real items, position 10 maps to 2, while positions below 4 pass through
     * unchanged.
     */
    private int toInnerPosition(final int position) {
        // 本来のアイテム数を超える位置は剰余で本来の位置に戻す
        return (position >= super.getItemCount()) ? position % super.getItemCount() : position;
    }

    @Override
    public final int getItemCount() {
        // 無限ラッパーのためIntegerの最大値を返却
        return Integer.MAX_VALUE;
    }

    @Override
    public final int getItemViewType(final int position) {
        return super.getItemViewType(toInnerPosition(position));
    }

    @Override
    public final void onBindViewHolder(final VH holder, final int position) {
        super.onBindViewHolder(holder, toInnerPosition(position));
    }

    @Override
    public final long getItemId(final int position) {
        return super.getItemId(toInnerPosition(position));
    }

    public final int getActualItemCount() {
        return super.getItemCount();
    }
}
