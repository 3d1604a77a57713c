/*
 * Decides how many grid columns each list position takes. Positions whose view type is 2525 take a
 * single span, and every other position fills the whole row with the layout manager's current span
 * count. When the adapter is a CompositeAdapter, the type comes from its entry-level lookup
 * instead of the plain item view type.
 */
package jp.solveren.android.sdk.ui.portal;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import jp.solveren.android.sdk.ui.portal.loop.CompositeAdapter;

/**
 * 一覧用のスパンサイズ制御。
 */
final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final ProgramsLayoutManager layoutManager;
    final RecyclerView.Adapter adapter;

    /**
     * GridSpanSizeLookupを構築します。
     *
     * @param layoutManager  制御対象の ProgramsLayoutManager
     * @param adapter        RecyclerView.Adapter
     */
    GridSpanSizeLookup(ProgramsLayoutManager layoutManager, RecyclerView.Adapter adapter) {
        this.layoutManager = layoutManager;
        this.adapter = adapter;
    }

    @Override
    public final int getSpanSize(int position) {
        if (
            // 種別 2525 の項目は1スパン
            ((adapter instanceof CompositeAdapter) ? ((CompositeAdapter) adapter).getEntryViewType(position) : adapter.getItemViewType(position))
                == 2525) {
            // With a span count of 3, for example, three items of this type share one row, while
            // any other position takes all 3 spans alone.
            return 1;
        } else {
            // それ以外は全スパン
            return layoutManager.getSpanCount();
        }
    }
}
