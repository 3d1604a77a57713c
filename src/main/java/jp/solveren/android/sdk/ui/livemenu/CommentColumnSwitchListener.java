/*
 * Passes each checked-state change of its switch to the comment adapter, with checked meaning
 * single-column mode. It acts on every change, whether it comes from the user or from setChecked
 * in code.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.widget.CompoundButton;

/**
 * ライブ番組へのコメント表示の列数を切り替えるスイッチを処理するクラス。
 * 
 */
final class CommentColumnSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final LiveMenuView liveMenuView;

	CommentColumnSwitchListener(LiveMenuView liveMenuView) {
		this.liveMenuView = liveMenuView;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		liveMenuView.commentAdapter.setSingleColumnMode(isChecked);
	}
}
