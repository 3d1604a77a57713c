/*
 * Forwards a tap on the header's start-publish button to the adapter's start-publish listener. The
 * field is read at click time, so a listener set after binding is still used; without one the tap
 * is ignored.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.View;

/**
 * 生放送開始ボタンタップ時のリスナー。
 */
final class StartPublishClickListener implements View.OnClickListener {

    final TopHeaderAdapter adapter;

    /**
     * StartPublishClickListenerを構築します。
     *
     * @param adapter  呼び出し元のTopHeaderAdapter
     */
    StartPublishClickListener(TopHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.startPublishListener != null) {
            adapter.startPublishListener.onStartPublishClick();
        }
    }
}
