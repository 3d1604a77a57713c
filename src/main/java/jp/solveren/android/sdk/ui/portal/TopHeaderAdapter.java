/*
 * Supplies the single header row at the top of the programs list, holding the start-publish button
 * and an empty-state view. An expanded flag picks the row's height and whether the empty view
 * shows. expand and collapse change that flag and rebind only when it actually changes. The
 * start-publish listener sits in a package field that StartPublishClickListener reads on each tap.
 */
package jp.solveren.android.sdk.ui.portal;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.solveren.android.sdk.R;

/**
 * タイトルなどのヘッダーを表示するAdapter。
 */
public final class TopHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * False by default, which gives a wrap-content header with the empty view hidden.
     */
    private boolean expanded;

    /**
     * Package-visible so StartPublishClickListener can read it at tap time; it is null until set.
     */
    OnStartPublishListener startPublishListener;

    /**
     * ヘッダーのアイテム数を返します。
     *
     * @return 常に1
     */
    @Override
    public final int getItemCount() {
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // ヘッダーの作成
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.niconico_sdk_prefix_portal_programs_topview_header,
                        parent, false);
        return new HeaderViewHolder(root);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A new click listener is attached on every bind. It keeps only the adapter, not the
        // listener itself, so setStartPublishListener takes effect without a rebind.
        holder.itemView.findViewById(
                R.id.niconico_sdk_prefix_portal_programs_topview_header_start_publish)
                .setOnClickListener(
                        new StartPublishClickListener(this));

        // 展開状態に応じて高さと空表示を切り替え
        View emptyView = holder.itemView.findViewById(
                R.id.niconico_sdk_prefix_portal_programs_topview_header_empty);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Expanded, the header fills its parent and shows the empty view; collapsed, it wraps its
        // content and hides that view.
        if (expanded) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            emptyView.setVisibility(View.VISIBLE);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            emptyView.setVisibility(View.GONE);
        }
        // The params are set back so the changed height is applied to the recycled row.
        holder.itemView.setLayoutParams(layoutParams);
    }

    /**
     * 生放送開始ボタンタップ時のクリックリスナーを設定します。
     *
     * @param listener  タップ時に呼び出されるリスナ
     */
    public final void setStartPublishListener(OnStartPublishListener listener) {
        startPublishListener = listener;
    }

    /**
     * ヘッダの高さを展開します。
     */
    public final void expand() {
        // The guard skips a full rebind when the header is already expanded.
        if (!expanded) {
            expanded = true;

            // 再レイアウトさせる
            notifyDataSetChanged();
        }
    }

    /**
     * ヘッダの高さを折りたたみます。
     */
    public final void collapse() {
        if (expanded) {
            expanded = false;

            // As in expand, notification happens only on an actual state change.
            notifyDataSetChanged();
        }
    }

    private static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 生放送開始ボタンタップ時に呼び出されるリスナ。
     */
    public interface OnStartPublishListener {
        /**
         * 生放送開始ボタンをタップした時に呼び出します。
         */
        void onStartPublishClick();
    }
}
