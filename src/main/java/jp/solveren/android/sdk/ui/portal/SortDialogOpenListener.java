/*
 * Opens the sort selection dialog of its SortSelectorViewHolder when the holder's row is clicked;
 * the dialog is built once in the holder's constructor and reused for every click.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.View;

/**
 * ソート変更ダイアログ表示のクリックリスナ。
 */
final class SortDialogOpenListener implements View.OnClickListener {

    final SortSelectorViewHolder sortSelector;

    /**
     * SortDialogOpenListenerを構築します。
     *
     * @param sortSelector  呼び出し元のSortSelectorViewHolder
     */
    SortDialogOpenListener(SortSelectorViewHolder sortSelector) {
        this.sortSelector = sortSelector;
    }

    @Override
    public final void onClick(View view) {
        sortSelector.dialog.show();
    }
}
