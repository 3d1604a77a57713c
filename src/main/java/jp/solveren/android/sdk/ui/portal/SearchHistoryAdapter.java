/*
 * Shows past search queries as rows, with one delete row after them whenever the list is not
 * empty. Rows bound here get click listeners that reach the package-visible listener field. Item
 * listeners read the query back from the package-visible history list by position. Each change
 * replaces the data and calls notifyDataSetChanged, so every row is rebound.
 */
package jp.solveren.android.sdk.ui.portal;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.R;

public final class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final class HistoryViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        HistoryViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }

        final void bindText(String text) {
            textView.setText(text);
        }
    }

    private static final class DeleteViewHolder extends RecyclerView.ViewHolder {
        DeleteViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface SearchHistoryListener {
        void onItemClicked(String query);
        void onDeleteClicked();
    }

    /**
     * The adapter's own copy of the queries. setHistory copies entries in instead of keeping the
     * caller's list.
     */
    final List<String> history = new ArrayList<String>();

    /**
     * True only while history has entries, so an empty list shows no delete row.
     */
    private boolean showFooter;

    private static final int TAG_HISTORY = 1;
    private static final int TAG_DELETE = 2;

    SearchHistoryListener listener;

    @Override
    public final int getItemCount() {
        int size = history.size();
        int count = size;
        if (showFooter) {
            count += 1;
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        // With 3 entries, positions 0 to 2 are queries and position 3 is the delete row.
        if (position < history.size()) {
            return TAG_HISTORY;
        } else if (showFooter && history.size() == position) {
            return TAG_DELETE;
        } else {
            return -1;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TAG_HISTORY) {
            return new HistoryViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.niconico_sdk_prefix_portal_menu_searchhistory_item, parent, false));
        } else if (viewType == TAG_DELETE) {
            return new DeleteViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.niconico_sdk_prefix_portal_menu_searchhistory_delete, parent, false));
        }
        return null;
    }

    public final void setHistory(List<String> history) {
        this.history.clear();
        this.history.addAll(history);
        showFooter = this.history.size() > 0;
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() == TAG_HISTORY) {
            ((HistoryViewHolder) viewHolder).bindText(history.get(position));
            // The listener keeps the position, not the text, and looks up the query when clicked.
            viewHolder.itemView.setOnClickListener(new SearchHistoryItemClickListener(this, position));
        } else if (viewHolder.getItemViewType() == TAG_DELETE) {
            viewHolder.itemView.setOnClickListener(new SearchHistoryDeleteClickListener(this));
        }
    }

    public final void setListener(SearchHistoryListener listener) {
        this.listener = listener;
    }

    public final void clearHistory() {
        history.clear();
        // Clears the footer flag too, so the item count drops to zero.
        showFooter = false;
        notifyDataSetChanged();
    }
}
