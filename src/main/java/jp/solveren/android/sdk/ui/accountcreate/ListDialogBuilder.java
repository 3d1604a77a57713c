/*
 * Alert dialog builder for the country and prefecture lists; it remembers the index that the list
 * should centre on.
 */
package jp.solveren.android.sdk.ui.accountcreate;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ListView;

final class ListDialogBuilder extends AlertDialog.Builder {
    final AccountCreateProfileView owner;
    final int selectedIndex;

    ListDialogBuilder(AccountCreateProfileView owner, Context context, int selectedIndex) {
        super(context);
        this.owner = owner;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final AlertDialog create() {
        AlertDialog dialog = super.create();
        // getListView needs the items set, so setSingleChoiceItems must be called before create;
        // the scrollbar is kept visible, and a focus listener centres the selection.
        ListView listView = dialog.getListView();
        listView.setScrollbarFadingEnabled(false);
        listView.setOnFocusChangeListener(new ListFocusChangeListener(this, listView));
        return dialog;
    }
}
