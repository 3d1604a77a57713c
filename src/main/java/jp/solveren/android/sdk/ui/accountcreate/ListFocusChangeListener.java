/*
 * Scrolls a list dialog so that the preselected item sits in the vertical middle when the list
 * gains focus.
 */
package jp.solveren.android.sdk.ui.accountcreate;

import android.view.View;
import android.widget.ListView;

final class ListFocusChangeListener implements View.OnFocusChangeListener {
    final ListDialogBuilder owner;
    final ListView listView;

    ListFocusChangeListener(ListDialogBuilder owner, ListView listView) {
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // 選択中の項目がリストの中央に来るようにスクロールする
            View firstListViewItem = listView.getAdapter().getView(0, null, listView);
            firstListViewItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The offset from the top is half the list height minus half the row height: a 600 px
            // list with 48 px rows puts the selected row 276 px down.
            listView.setSelectionFromTop(
                    owner.selectedIndex,
                    (listView.getHeight() / 2) - (firstListViewItem.getMeasuredHeight() / 2));
        }
    }
}
