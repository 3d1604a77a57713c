/*
 * Feeds a RecyclerView with a list of programs framed by optional extra rows. A sort selector sits
 * at position 0 once sort options are set, a loading placeholder comes right after it, and one
 * footer row (load more, reload or margin) follows the last program. Every position is derived
 * from sortHeaderCount() plus programs.size(). Each mutator sends the matching notify call, so the
 * view's positions stay in step with those counts. Bound rows get click listeners that reach the
 * shared listener field, which callers set through setListener.
 */
package jp.solveren.android.sdk.ui.portal;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.live.api.ChannelItem;

public final class ProgramListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static final class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ProgramListListener {
        void onProgramClicked(ChannelItem channelItem);
        void onLoadMore();
    }

    /**
     * Null until setSortOptions is called. Whether it is set alone decides whether row 0 is the
     * sort selector.
     */
    private List<Pair<T, Integer>> sortOptions = null;
    private int sortIndex = 0;
    private SortSelectorViewHolder.OnSortSelectedListener<T> sortListener;

    /**
     * Row flags: each true flag adds one row to getItemCount.
     */
    private boolean loadingVisible;
    private boolean loadMoreVisible;
    private boolean reloadVisible;
    private boolean marginVisible;

    private List<ChannelItem> programs = new ArrayList<ChannelItem>();

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder. They only need to be distinct.
     */
    private static final int TAG_LOAD_MORE_PARTITION = 4;
    private static final int TAG_RELOAD_PARTITION = 5;
    private static final int TAG_MARGIN_PARTITION = 6;

    private static final int TAG_LIVE_ITEM = 2525;
    private static final int TAG_SORT_SELECTOR = 1;
    private static final int TAG_EMPTY = 2;

    /**
     * Package-visible so the click listener classes can read it. It may be null, and they check
     * for that.
     */
    ProgramListListener listener;

    private int sortHeaderCount() {
        return sortOptions != null ? 1 : 0;
    }

    @Override
    public final int getItemCount() {
        // For example, with sort options set, 3 programs and load more shown, the count is 1 + 3 +
        // 1 = 5 rows.
        int count = sortHeaderCount() + programs.size();
        if (loadingVisible) {
            count += 1;
        }
        if (loadMoreVisible) {
            count += 1;
        }
        if (reloadVisible) {
            count += 1;
        }
        if (marginVisible) {
            count += 1;
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        // The checks run in order, so the loading placeholder takes position sortHeaderCount()
        // ahead of any program. The three footer types share the position just past the last
        // program, and the first visible flag among load more, reload and margin wins.
        if (sortHeaderCount() > 0 && position == 0) {
            return TAG_SORT_SELECTOR;
        } else if (loadingVisible && position == sortHeaderCount()) {
            return TAG_EMPTY;
        } else if (position < programs.size() + sortHeaderCount()) {
            return TAG_LIVE_ITEM;
        } else if (loadMoreVisible && position == programs.size() + sortHeaderCount()) {
            return TAG_LOAD_MORE_PARTITION;
        } else if (reloadVisible && position == programs.size() + sortHeaderCount()) {
            return TAG_RELOAD_PARTITION;
        } else if (marginVisible && position == programs.size() + sortHeaderCount()) {
            return TAG_MARGIN_PARTITION;
        } else {
            return -1;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TAG_SORT_SELECTOR) {
            // The sort selector receives the options, index and listener that are current when it
            // is created.
            return new SortSelectorViewHolder<T>(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.niconico_sdk_prefix_portal_sortselectorview, parent, false),
                    sortOptions, sortIndex, sortListener);
        } else if (viewType == TAG_EMPTY) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.niconico_sdk_prefix_portal_empty, parent, false));
        } else if (viewType == TAG_LIVE_ITEM) {
            return new LiveItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.niconico_sdk_prefix_portal_live_item, parent, false));
        } else if (viewType == TAG_LOAD_MORE_PARTITION) {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.niconico_sdk_prefix_portal_programs_footer_loadmore, parent, false));
        } else if (viewType == TAG_RELOAD_PARTITION) {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.niconico_sdk_prefix_portal_programs_footer_reload, parent, false));
        } else if (viewType == TAG_MARGIN_PARTITION) {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.niconico_sdk_prefix_portal_programs_footer_margin, parent, false));
        }

        return null;
    }

    public final void setPrograms(List<ChannelItem> programs) {
        // Footers go first, then the old programs, then the new ones, each with its own notify
        // call, so every notification uses positions that match the data at that moment.
        hideFooters();
        clearPrograms();
        appendPrograms(programs);
    }

    public final void setSortOptions(List<Pair<T, Integer>> sortOptions, int index, SortSelectorViewHolder.OnSortSelectedListener<T> listener) {
        // The first call adds a row at position 0 and shifts every other row down. Later calls
        // replace the options and redraw everything.
        boolean needsRefresh = this.sortOptions != null ? true : false;
        this.sortOptions = sortOptions;
        this.sortIndex = index;
        sortListener = listener;
        if (needsRefresh) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(0);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final int tag = viewHolder.getItemViewType();

        if (tag == TAG_SORT_SELECTOR) {
            ((SortSelectorViewHolder) viewHolder).refreshSelectedTitle();
        } else if (tag == TAG_LIVE_ITEM) {
            // Subtracts the header row: with sort options set, position 1 maps to programs.get(0).
            final ChannelItem program = programs.get(position - sortHeaderCount());
            ((LiveItemViewHolder) viewHolder).bind(program);
            // A fresh listener on each bind ties the click to the program now shown in this
            // recycled row.
            viewHolder.itemView.setOnClickListener(new ProgramItemClickListener(this, program));
        } else if (tag == TAG_RELOAD_PARTITION) {
            // Only the reload footer gets a click handler here, and it calls onLoadMore.
            viewHolder.itemView.setOnClickListener(new ProgramFooterClickListener(this));
        }
    }

    public final void setListener(ProgramListListener listener) {
        this.listener = listener;
    }

    public final void appendPrograms(List<ChannelItem> channelItems) {
        if (channelItems.size() > 0) {
            // New rows start right after the existing ones: a header plus 10 programs gives start
            // 11. An empty list changes nothing.
            final int start = sortHeaderCount() + programs.size();
            programs.addAll(channelItems);
            notifyItemRangeInserted(start, channelItems.size());
        }
    }

    public final void clearPrograms() {
        int numberOfProgramsToRemove = programs.size();
        if (numberOfProgramsToRemove > 0) {
            programs.clear();
            // The removed range starts after the header row.
            notifyItemRangeRemoved(sortHeaderCount(), numberOfProgramsToRemove);
        }
    }

    public final void showLoadMore() {
        if (!loadMoreVisible) {
            loadMoreVisible = true;
            // Each footer is inserted just past the last program. The flag check makes repeated
            // calls do nothing.
            notifyItemInserted(programs.size() + sortHeaderCount());
        }
    }

    public final void showReload() {
        if (!reloadVisible) {
            reloadVisible = true;
            notifyItemInserted(programs.size() + sortHeaderCount());
        }
    }

    public final void showMargin() {
        if (!marginVisible) {
            marginVisible = true;
            notifyItemInserted(programs.size() + sortHeaderCount());
        }
    }

    public final void hideFooters() {
        if (reloadVisible || loadMoreVisible || marginVisible) {
            // Removes one row at the footer position and clears all three flags together.
            notifyItemRemoved(programs.size() + sortHeaderCount());
            reloadVisible = false;
            loadMoreVisible = false;
            marginVisible = false;
        }
    }

    public final void showLoading() {
        // Clears footers and programs, so the placeholder is the only row after the header.
        if (!loadingVisible) {
            loadingVisible = true;
            hideFooters();
            clearPrograms();
            notifyItemInserted(sortHeaderCount());
        }
    }

    public final void hideLoading() {
        if (loadingVisible) {
            loadingVisible = false;
            // Removes the placeholder from the row right after the header.
            notifyItemRemoved(sortHeaderCount());
        }
    }

    public final boolean isLoadMoreShown() {
        return loadMoreVisible;
    }

    public final boolean isReloadShown() {
        return reloadVisible;
    }

    public final int getProgramCount() {
        return programs.size();
    }
}
