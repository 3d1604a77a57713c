/*
 * Holds a row that shows the current sort option and opens a dialog listing every option when
 * tapped. Each option pairs a sort key with a string resource id for its title. The constructor
 * copies the options into an ArrayAdapter and builds the ListView and AlertDialog once. It then
 * wires SortDialogOpenListener to the row and SortItemClickListener to the list. selectedIndex is
 * the shared state: it starts at the initial position, changes on item clicks and in selectItem,
 * and is read by refreshSelectedTitle.
 */
package jp.solveren.android.sdk.ui.portal;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jp.solveren.android.sdk.R;

/**
 * ソート並び方法選択用ビューホルダ。
 */
public final class SortSelectorViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Package-visible together with adapter, dialog and selectedIndex so SortDialogOpenListener
     * and SortItemClickListener can reach them.
     */
    final TextView selectedTitle;
    final SortSelectorAdapter adapter;
    final AlertDialog dialog;

    int selectedIndex;

    private final ListView listView;

    /**
     * SortSelectorViewHolderを構築します。
     *
     * @param view
     *            ソート選択用のビュー
     * @param options
     *            選択肢一覧のリスト
     * @param initialPosition
     *            初期選択位置
     * @param listener
     *            選択された時に呼び出されるリスナ
     */
    public SortSelectorViewHolder(View view,
            List<Pair<T, Integer>> options, int initialPosition, OnSortSelectedListener<T> listener) {
        super(view);

        selectedTitle = (TextView) view.findViewById(
                R.id.niconico_sdk_prefix_portal_sortselectorview_selected_title);

        // 中身
        adapter = new SortSelectorAdapter(view.getContext());
        adapter.addAll(options);

        // The title is not set here; it stays as the layout defines it until refreshSelectedTitle,
        // selectItem or a dialog choice sets it.
        selectedIndex = initialPosition;

        //ダイアログの中身
        listView = (ListView) LayoutInflater.from(view.getContext()).inflate(
                R.layout.niconico_sdk_prefix_portal_sortselectorview_dialog_listview,
                (ViewGroup) view, false);

        // アダプタ
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(
                new SortItemClickListener(this, listener));

        // ダイアログ表示
        dialog = new AlertDialog.Builder(view.getContext()).create();
        // Zero spacing on every side lets the list fill the dialog body.
        dialog.setView(listView, 0, 0, 0, 0);
        view.setOnClickListener(
                new SortDialogOpenListener(this));
    }

    /**
     * ソート方法を設定します。
     *
     * @param target  ソート方法
     */
    public final void selectItem(final T target) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // Keys are compared by reference, which suits enum constants; a target not in the list
            // leaves the selection and title unchanged.
            if (adapter.getItem(i).first == target) {
                selectedIndex = i;
                selectedTitle.setText(adapter.getItem(i).second);
                break;
            }
        }
    }

    /**
     * ソート方法表示を更新します。
     */
    public final void refreshSelectedTitle() {
        // selectedIndex must be a valid option index; ArrayAdapter.getItem throws for an
        // out-of-range one, such as an initial position past the end of the list.
        selectedTitle.setText(adapter.getItem(selectedIndex).second);
    }

    final class SortSelectorAdapter extends ArrayAdapter<Pair<T, Integer>> {
        public SortSelectorAdapter(Context context) {
            // Resource id 0 is passed because getView inflates its own item layout and never uses
            // the default one.
            super(context, 0);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // A recycled row is reused as is, and only its text is replaced with the option's
            // title string.
            if (convertView == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.niconico_sdk_prefix_portal_sortselectorview_dialog_item,
                        parent, false);
            } else {
                view = convertView;
            }

            ((TextView) view).setText(getItem(position).second);

            return view;
        }
    }

    /**
     * 選択されたソート方法を通知するリスナ
     *
     * @param <T>  ソート方法の型
     */
    public interface OnSortSelectedListener<T> {
        /**
         * 選択したソート方法を通知します。
         *
         * @param id  ソート方法
         */
        void onItemSelected(T id);
    }
}
