/*
 * Applies a choice made in the sort dialog. It records the tapped index on the holder, shows the
 * option's title in the row, passes the option's key to the selection listener if there is one,
 * and closes the dialog.
 */
package jp.solveren.android.sdk.ui.portal;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

/**
 * 並び方法変更ダイアログのリスナー。
 */
final class SortItemClickListener implements AdapterView.OnItemClickListener {

    final SortSelectorViewHolder sortSelector;
    final SortSelectorViewHolder.OnSortSelectedListener listener;

    /**
     * SortItemClickListenerを構築します。
     *
     * @param sortSelector  呼び出し元のSortSelectorViewHolder
     * @param listener      ソート方法選択時に呼び出されるリスナ
     */
    SortItemClickListener(SortSelectorViewHolder sortSelector, SortSelectorViewHolder.OnSortSelectedListener listener) {
        this.sortSelector = sortSelector;
        this.listener = listener;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        sortSelector.selectedIndex = position;
        // The list position is the adapter index, since the dialog's ListView uses this adapter
        // directly; second holds a string resource id and first holds the sort key.
        Pair item = (Pair) sortSelector.adapter.getItem(
                sortSelector.selectedIndex);
        sortSelector.selectedTitle.setText((Integer) item.second);
        if (listener != null) {
            listener.onItemSelected(item.first);
        }
        // The dialog closes whether or not a listener is set.
        sortSelector.dialog.dismiss();
    }
}
