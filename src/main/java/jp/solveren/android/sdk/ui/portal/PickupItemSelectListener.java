/*
 * Turns an item tap inside a pickup pager into a program click. The tapped position indexes the
 * pickup list captured at bind time, and that entry is passed, cast to VideoLike, to the pickup
 * click listener. Taps are ignored when no listener was set.
 */
package jp.solveren.android.sdk.ui.portal;

import java.util.List;

import jp.solveren.android.sdk.live.api.VideoLike;

/**
 * ピックアップ上のアイテム選択リスナ。
 */
final class PickupItemSelectListener implements PortalTouchListener.OnItemClickListener {

    final PickupProgramAdapter.PickupViewHolder holder;
    final PickupProgramAdapter.OnPickupProgramClickListener listener;
    /**
     * This is the same list object the adapter keeps and refills in setPrograms, so a tap reads
     * its current contents rather than a snapshot.
     */
    final List programs;

    /**
     * PickupItemSelectListenerのインスタンスを構築します。
     *
     * @param holder    呼び出し元のPickupViewHolder
     * @param listener  番組タップ時に呼び出されるリスナ
     * @param pickups   ピックアップ一覧
     */
    PickupItemSelectListener(PickupProgramAdapter.PickupViewHolder holder,
                                     PickupProgramAdapter.OnPickupProgramClickListener listener,
                                     List pickups) {
        this.holder = holder;
        this.listener = listener;
        this.programs = pickups;
    }

    @Override
    public final void onItemClick(int position) {
        if (listener != null) {
            listener.onProgramClick((VideoLike) programs.get(position));
        }
    }
}
