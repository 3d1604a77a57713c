/*
 * Click handler for the comment switch. It reads the switch's checked state and calls the view
 * listener's onPanelShown when checked or onPanelOpenStart when not. It calls nothing while no
 * listener is set.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.view.View;

import jp.solveren.android.sdk.ui.GuardedClickListener;

/**
 * ライブ番組へのコメント表示の有効/無効を切り替えるスイッチの押下を処理するクラス。
 * 
 */
final class CommentToggleClickListener extends GuardedClickListener {

	final LiveMenuView liveMenuView;

	CommentToggleClickListener(LiveMenuView liveMenuView,
			ClickGuard childClickGuard) {
		super(childClickGuard);
		this.liveMenuView = liveMenuView;
	}

	@Override
	protected final void addChildView(View v) {
		if (liveMenuView.listener != null) {
			if (liveMenuView.commentToggle.isChecked()) {
				liveMenuView.listener.onPanelShown();
			} else {
				liveMenuView.listener.onPanelOpenStart();
			}
		}
	}
}
