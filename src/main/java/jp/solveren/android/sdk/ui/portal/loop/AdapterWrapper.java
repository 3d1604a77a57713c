/*
 * Wraps another adapter and forwards item count, view types, holder creation, binding and item ids
 * to it unchanged, so PagedPickupView can install a wrapper of its own while callers supply an
 * ordinary adapter.
 */
package jp.solveren.android.sdk.ui.portal.loop;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * PagedPickupViewに設定されたアダプターを包むアダプターです。
 * 各処理は包んだアダプターにそのまま委譲します。
 *
 * @param <VH> {@link RecyclerView.ViewHolder}
 */
public class AdapterWrapper<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Every overridden method reads from this adapter, so positions here are the wrapped adapter's
     * positions.
     */
    private final RecyclerView.Adapter<VH> adapter;

    /**
     * @param pager   このアダプターを表示するページャー
     * @param adapter 包むアダプター
     */
    public AdapterWrapper(final PagedPickupView pager, final RecyclerView.Adapter<VH> adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(final int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public VH onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public long getItemId(final int position) {
        return adapter.getItemId(position);
    }
}
