/*
 * Click handler that toggles the owning LiveCreateView's detail view each time the guarded
 * superclass calls addChildView.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.View;

import jp.solveren.android.sdk.ui.GuardedClickListener;

/**
 *
 * 詳細ボタンの処理
 */
final class ActionButtonClickListener extends GuardedClickListener {
    final LiveCreateView owner;

    ActionButtonClickListener(LiveCreateView liveCreateView, ClickGuard clickGuard) {
        // The click guard goes to the superclass; this class does not use it.
        super(clickGuard);
        this.owner = liveCreateView;
    }

    @Override
    protected final void addChildView(View v) {
        owner.detailView.toggle();
    }
}
