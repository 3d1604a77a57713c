/*
 * Base adapter for one titled list section: a header row, one row per item, then a footer row,
 * with the header and footer layouts supplied by subclasses. Item rows are bound to ChannelItems,
 * and taps on items and on the footer are forwarded through the listener to the section's owner. A
 * null or empty item list produces no rows at all, so the whole section, header included,
 * disappears.
 */
package jp.solveren.android.sdk.ui.portal;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.live.api.ChannelItem;

/**
 * 番組を表示するRecyclerViewのアダプター
 */
abstract class PortalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEWTYPE_HEADER = 1;

    private static final int VIEWTYPE_FOOTER = 2;

    /**
     * This value only needs to differ from the header and footer values, since onCreateViewHolder
     * matches on it.
     */
    private static final int VIEWTYPE_ITEM = 2525;

    /**
     * アイテムのデータ
     */
    List<ChannelItem> items;

    /**
     * リスナー
     */
    PortalAdapterListener listener;

    @Override
    public final int getItemCount() {
        if (items != null && items.size() > 0) {
            // Two extra rows hold the header and footer. Example: 3 items give 5 rows: 0 is the
            // header, 1 to 3 are items, 4 is the footer.
            return items.size() + 2;
        }
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        if (position == 0) {
            return VIEWTYPE_HEADER;
        } else if (position < items.size() + 1) {
            // Positions 1 to size are item rows, bound to items.get(position - 1).
            return VIEWTYPE_ITEM;
        } else if (position == items.size() + 1) {
            return VIEWTYPE_FOOTER;
        }
        // Only reached for a position past the footer.
        return -1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEWTYPE_HEADER) {
            // header
            View headerView = LayoutInflater.from(parent.getContext())
                    .inflate(getHeaderLayoutRes(), parent, false);
            return new HeaderViewHolder(headerView);
        } else if (viewType == VIEWTYPE_ITEM) {
            // item
            View liveItemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.niconico_sdk_prefix_portal_live_item, parent, false);
            return new LiveItemViewHolder(liveItemView);
        } else if (viewType == VIEWTYPE_FOOTER) {
            // footer
            View footerView = LayoutInflater.from(parent.getContext())
                    .inflate(getFooterLayoutRes(), parent, false);
            return new FooterViewHolder(footerView);
        }
        return null;
    }

    /**
     * データをセットする。
     * @param items アイテム
     */
    public final void setItems(List<ChannelItem> items) {
        // Stores the reference and sends no change notification; the view redraws once all
        // sections have loaded.
        this.items = items;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LiveItemViewHolder) {
            ChannelItem item = items.get(position - 1);
            ((LiveItemViewHolder)holder).bind(item);
            // A new click listener is attached on every bind, and it captures this row's position.
            holder.itemView.setOnClickListener(new ItemClickListener(this, position));
        } else if (holder instanceof FooterViewHolder) {
            holder.itemView.setOnClickListener(new FooterClickListener(this));
        }
    }

    /**
     * ヘッダーのXMLレイアウトを取得する。
     */
    abstract int getHeaderLayoutRes();

    /**
     * フッターのXMLレイアウトを取得する。
     */
    abstract int getFooterLayoutRes();

    /**
     * イベントリスナーをセットする。
     * @param listener リスナー
     */
    public final void setListener(PortalAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * リスナー用インタフェース
     */
    public interface PortalAdapterListener {

        void onFooterClick();

        void onItemClick(ChannelItem item);
    }

    /**
     * 表示されるアイテムの数を取得する。
     * @return アイテムの数
     */
    public final int getDataCount() {
        // Counts data items only, without the header and footer, so the view can test whether a
        // section is empty.
        return items != null ? items.size() : 0;
    }

    /**
     * FooterのViewHolder
     */
    private static final class FooterViewHolder extends RecyclerView.ViewHolder {
        
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * HeaderのViewHolder
     */
    private static final class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
