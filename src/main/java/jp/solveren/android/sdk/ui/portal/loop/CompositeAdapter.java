/*
 * Presents several child RecyclerView adapters as one list, placed end to end in the order they
 * were added. Positions are mapped by walking the entries and adding up child item counts.
 * findEntry turns a global position into an entry and its localPosition; toGlobalPosition does the
 * reverse for change events. getItemViewType renumbers child view types into composite-wide
 * numbers kept in each entry's viewTypeMap, and onCreateViewHolder uses those maps to pick the
 * child that builds a holder. Each added child gets a ChildAdapterObserver that forwards its
 * change notifications at shifted positions.
 */
package jp.solveren.android.sdk.ui.portal.loop;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CompositeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * List order is display order: each entry's items follow all items of the entries before it.
     */
    private final List<AdapterEntry> entries = new ArrayList<>();

    /**
     * Holds the observer registered on each child adapter, keyed by that adapter.
     */
    private final HashMap<RecyclerView.Adapter<RecyclerView.ViewHolder>, ChildAdapterObserver> observerMap
            = new HashMap<>();

    /**
     * Last composite view type handed out. It starts at 0, so the first assigned type is 1, and it
     * is shared by all entries.
     */
    private int viewTypeCounter = 0;

    // 子アダプター内の位置を全体での位置に変換する。子アダプターが登録されていない場合は-1を返す。
    private int toGlobalPosition(final RecyclerView.Adapter adapter, final int position) {
        int entryIndex = -1;
        int count = 0;
        // Children are matched by identity (==), not equals.
        for (AdapterEntry e : entries) {
            if (e.adapter == adapter) {
                entryIndex = count;
                break;
            }
            count += 1;
        }

        if (entryIndex < 0) {
            return -1;
        }

        // Example: with children of 3 and 5 items, position 2 of the second child becomes 3 + 2 =
        // 5.
        int globalPosition = position;
        for (int i = 0; i < entryIndex; i += 1) {
            globalPosition += entries.get(i).adapter.getItemCount();
        }
        return globalPosition;
    }

    /**
     * Walks entries with a running offset. With counts 3 and 5, position 4 fails 4 < 3, then
     * passes 4 < 8, giving the second entry with localPosition 1. Positions at or past the total
     * return null. The local position is written into the entry itself, so it holds only until the
     * next lookup.
     */
    private AdapterEntry findEntry(final int position) {
        int offset = 0;
        for (AdapterEntry e : entries) {
            final int maxPosition = offset + e.adapter.getItemCount();
            if (position < maxPosition) {
                final AdapterEntry entry = e;
                entry.localPosition = position - offset;
                return entry;
            } else {
                offset = maxPosition;
            }
        }

        return null;
    }

    @Override
    public final int getItemCount() {
        int itemCount = 0;
        for (AdapterEntry e : entries) {
            itemCount += e.adapter.getItemCount();
        }
        return itemCount;
    }

    @Override
    public final int getItemViewType(final int position) {
        // An existing mapping for this child's type is reused. Example: if this entry's child
        // types 0 and 7 were given 1 and 2, a later type 7 returns 2 again.
        final AdapterEntry entry = findEntry(position);
        final int type = entry.adapter.getItemViewType(entry.localPosition);
        for (int i = 0; i < entry.viewTypeMap.size(); i += 1) {
            if (entry.viewTypeMap.valueAt(i) == type) {
                return entry.viewTypeMap.keyAt(i);
            }
        }
        // New types take the next shared counter value, so two children using the same raw type
        // still get different composite types.
        viewTypeCounter += 1;
        entry.viewTypeMap.put(viewTypeCounter, type);
        return viewTypeCounter;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // SparseIntArray.get returns -1 for an absent key. The first entry whose map holds the
        // composite type builds the holder, using its own child type.
        for (AdapterEntry entry : entries) {
            final int type = entry.viewTypeMap.get(viewType, -1);
            if (type >= 0) {
                return entry.adapter.onCreateViewHolder(parent, type);
            }
        }
        return null;
    }

    public final void addAdapter(final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        // Appends at the end, so the new child's positions come after all existing ones.
        entries.add(entries.size(), new AdapterEntry(adapter));
        final ChildAdapterObserver observer = new ChildAdapterObserver(adapter);
        adapter.registerAdapterDataObserver(observer);
        observerMap.put(adapter, observer);
        // A full refresh, since every position from the new child onward is new.
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final AdapterEntry entry = findEntry(position);
        if (entry != null) {
            entry.adapter.onBindViewHolder(holder, entry.localPosition);
        }
    }

    @Override
    public final long getItemId(final int position) {
        // Ids are global positions, not the children's own ids.
        return position;
    }

    /**
     * Returns the child's own view type at a global position, whereas getItemViewType returns the
     * composite number.
     */
    public final int getEntryViewType(final int position) {
        final AdapterEntry entry = findEntry(position);
        return entry.adapter.getItemViewType(entry.localPosition);
    }

    public final class AdapterEntry {

        public int localPosition = 0;

        /**
         * Maps composite view type (key) to this child's own view type (value).
         */
        public SparseIntArray viewTypeMap = new SparseIntArray();

        public final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

        public AdapterEntry(final RecyclerView.Adapter<RecyclerView.ViewHolder> _adapter) {
            adapter = _adapter;
        }
    }

    // 子アダプターの変更を全体の位置に変換してCompositeAdapterに通知する。
    private final class ChildAdapterObserver extends RecyclerView.AdapterDataObserver {

        private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

        ChildAdapterObserver(final RecyclerView.Adapter<RecyclerView.ViewHolder> _adapter) {
            adapter = _adapter;
        }

        @Override
        public final void onChanged() {
            // A wholesale child change has no range to map, so the whole composite is refreshed.
            CompositeAdapter.this.notifyDataSetChanged();
        }

        @Override
        public final void onItemRangeChanged(final int positionStart, final int itemCount) {
            // データ変更
            final int index = toGlobalPosition(adapter, positionStart);
            super.onItemRangeChanged(index, itemCount);
            // The range start is shifted by the item counts of earlier children. Example: position
            // 0 in a child preceded by 4 items is reported as 4.
            CompositeAdapter.this.notifyItemRangeChanged(index, itemCount);
        }

        @Override
        public final void onItemRangeInserted(final int positionStart, final int itemCount) {
            // データ変更
            final int index = toGlobalPosition(adapter, positionStart);
            super.onItemRangeInserted(index, itemCount);
            // Insert positions are shifted the same way, using the earlier children's current
            // counts.
            CompositeAdapter.this.notifyItemRangeInserted(index, itemCount);
        }

        @Override
        public final void onItemRangeRemoved(final int positionStart, final int itemCount) {
            // データ変更
            final int index = toGlobalPosition(adapter, positionStart);
            super.onItemRangeRemoved(index, itemCount);
            // Removals are reported at the shifted start with the child's item count unchanged.
            CompositeAdapter.this.notifyItemRangeRemoved(index, itemCount);
        }
    }
}
