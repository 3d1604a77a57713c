/*
 * Supplies ListView rows for live comments. Each row shows the comment text, a time column
 * formatted from the comment's vpos, and a comment-number column. A display mode picks which of
 * those two columns is visible: showBothColumns sets the mode that shows both, and
 * setSingleColumnMode switches between the two single-column modes only while that mode is not
 * set. Both methods call notifyDataSetChanged so every visible row is bound again. Rows are
 * recycled through a holder kept as the row view's tag, and every row reports itself as disabled.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.core.network.util.DataUrlEncoder;
import jp.solveren.android.sdk.domain.comment.Comment;

/**
 * コメントリストのアダプタ。
 */
public final class CommentListAdapter extends BaseAdapter {

    /**
     * Caches the three TextViews of one row so a recycled row view does not repeat findViewById;
     * it is stored as that row view's tag.
     */
    static final class CommentRowHolder {
        TextView commentText;
        TextView vposText;
        TextView numberText;
    }

    /**
     * コメントリストの表示モード。
     */
    public static final class DisplayMode {

        /**
         * コメント番号を表示し、時間を隠す。
         */
        public static final int SHOW_COMMENT = 0x1;

        /**
         * 時間を表示し、コメント番号を隠す。
         */
        public static final int SHOW_NUMBER = 0x2;

        /**
         * 時間とコメント番号を両方表示する。
         */
        public static final int SHOW_BOTH = SHOW_COMMENT | SHOW_NUMBER;

        private DisplayMode() {
        }
    }

    /**
     * Scratch holder used only inside getView; each call overwrites it, so it holds nothing
     * between calls.
     */
    private CommentRowHolder viewHolder;

    private final LayoutInflater inflater;

    /**
     * Starts in SHOW_COMMENT, so rows show the number and hide the time until a mode method is
     * called.
     */
    private int displayMode = DisplayMode.SHOW_COMMENT;

    /**
     * Kept as the caller's list rather than a copy, so rows follow later changes to it once
     * notifyDataSetChanged runs.
     */
    private List<Comment> items;

    /**
     * コンストラクタ。
     *
     * @param context Context
     * @param items コメントリスト
     */
    public CommentListAdapter(Context context, final List<Comment> items) {

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    /**
     * 指定の位置の項目を返す。
     *
     * @param position 位置
     * @return 項目
     */
    private Comment getItemAt(int position) {

        return items.get(position);
    }

    /**
     * 時間とコメント番号の列を両方表示する。
     */
    public final void showBothColumns() {

        this.displayMode = DisplayMode.SHOW_BOTH;
        notifyDataSetChanged();
    }

    /**
     * 両方表示でなければ、時間とコメント番号のどちらを表示するかを切り替える。
     *
     * @param voiceOnly trueなら時間、falseならコメント番号を表示する
     */
    public final void setSingleColumnMode(boolean voiceOnly) {

        // SHOW_BOTH is sticky: nothing in this class moves away from it, so after showBothColumns
        // this call has no effect. For example, voiceOnly true gives SHOW_NUMBER, which shows the
        // time and hides the number.
        if (displayMode != DisplayMode.SHOW_BOTH) {
            this.displayMode = (voiceOnly) ? DisplayMode.SHOW_NUMBER : DisplayMode.SHOW_COMMENT;
            notifyDataSetChanged();
        }
    }

    /**
     * すべての項目が有効か。
     *
     * @return 常にfalse
     */
    @Override
    public final boolean areAllItemsEnabled() {

        return false;
    }

    /**
     * コメント数を返す。
     *
     * @return コメント数
     */
    @Override
    public final int getCount() {

        return items.size();
    }

    /**
     * 指定の位置の項目を返す。
     *
     * @param position 位置
     * @return 項目
     */
    @Override
    public final Object getItem(int position) {

        return getItemAt(position);
    }

    /**
     * 指定の位置の項目IDを返す。
     *
     * @param position 位置
     * @return 項目ID
     */
    @Override
    public final long getItemId(int position) {

        // The ID is just the position, so an item that moves in the list gets a different ID.
        return position;
    }

    /**
     * 表示のViewを返す。
     *
     * @param position 位置
     * @param convertView 再利用のView
     * @param parent 親
     * @return 行のView
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        Comment comment = getItemAt(position);
        // A fresh holder is made on each call, but it is replaced by the tagged one when
        // convertView is being reused.
        viewHolder = new CommentRowHolder();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.niconico_sdk_prefix_livemenuview_comment_list_box_row, null);

            viewHolder.commentText = (TextView) convertView.findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_list_comment);
            viewHolder.vposText = (TextView) convertView.findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_list_vpos);
            viewHolder.numberText = (TextView) convertView.findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_list_comment_number);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentRowHolder) convertView.getTag();
        }

        viewHolder.commentText.setText(comment.getText());
        viewHolder.vposText.setText(DataUrlEncoder.formatTime(comment.getVpos()));
        viewHolder.numberText.setText(String.valueOf(comment.getNumber()));

        // Both visibilities are set on every bind because a recycled row keeps whatever visibility
        // its previous mode gave it.
        switch (displayMode) {
            case DisplayMode.SHOW_BOTH:
                viewHolder.vposText.setVisibility(View.VISIBLE);
                viewHolder.numberText.setVisibility(View.VISIBLE);
                break;
            case DisplayMode.SHOW_COMMENT:
                viewHolder.vposText.setVisibility(View.GONE);
                viewHolder.numberText.setVisibility(View.VISIBLE);
                break;
            case DisplayMode.SHOW_NUMBER:
                viewHolder.vposText.setVisibility(View.VISIBLE);
                viewHolder.numberText.setVisibility(View.GONE);
                break;
        }

        return convertView;
    }

    /**
     * 指定の位置が有効か。
     *
     * @param i 位置
     * @return 常にfalse
     */
    @Override
    public final boolean isEnabled(int i) {

        // Every row is disabled, so the ListView does not make rows selectable or deliver item
        // clicks.
        return false;
    }
}
