package jp.solveren.android.sdk.ui.livemenu;

import android.widget.SeekBar;

/**
 * マイクのゲインを設定するシークバーのイベントを処理するクラス。
 * 
 */
final class MicGainSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final LiveMenuView liveMenuView;

	MicGainSeekBarListener(LiveMenuView liveMenuView) {
		this.liveMenuView = liveMenuView;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only the user's changes are forwarded; updateStatus() sets the progress from the host's
		// value, and echoing it back would store the value truncated to whole percents.
		if (fromUser && liveMenuView.listener != null) {
			liveMenuView.listener.onMicGainChanged(progress);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// 何もしない
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// 何もしない
	}
}
