/*
 * Records the pager's current page on the pickup view holder whenever the page changes, so a later
 * rebind can restore that page.
 */
package jp.solveren.android.sdk.ui.portal;

import jp.solveren.android.sdk.ui.portal.loop.PagedPickupView;

/**
 * ピックアップのページ変更通知を受けるリスナー。
 */
final class PickupPageChangeListener implements PagedPickupView.PageChangeListener {

    final PickupProgramAdapter.PickupViewHolder holder;
    final PickupPageAdapter pageAdapter;

    /**
     * PickupPageChangeListenerのインスタンスを生成します。
     *
     * @param holder       呼び出し元のRecyclerView.ViewHolder
     * @param pageAdapter  このページャのPickupPageAdapter
     */
    PickupPageChangeListener(PickupProgramAdapter.PickupViewHolder holder, PickupPageAdapter pageAdapter) {
        this.holder = holder;
        this.pageAdapter = pageAdapter;
    }

    @Override
    public final void onPageChanged(int position) {
        // The modulo folds positions from a looping pager back into the page range: with 5 pages,
        // position 12 is stored as 2.
        holder.currentPage = position % pageAdapter.getItemCount();
    }
}
