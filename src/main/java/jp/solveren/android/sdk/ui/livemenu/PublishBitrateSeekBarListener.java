/*
 * Drives the publish-quality seek bar. Touching shows a support text, and each progress change
 * sets that text to the label of the matching PublishQuality. Releasing reports the final index to
 * the view listener and hides the text again, so the listener hears one value per drag, not every
 * step.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.view.View;
import android.widget.SeekBar;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.async.NicoNico2;

/**
 * 配信の品質を設定するシークバーのイベントを処理するクラス。
 * 
 */
final class PublishBitrateSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final LiveMenuView liveMenuView;

	PublishBitrateSeekBarListener(LiveMenuView liveMenuView) {
		this.liveMenuView = liveMenuView;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress is mapped through fromIndex. A quality with no case here leaves the text
		// unchanged, and changes made from code also update the label.
		switch (NicoNico2.PublishQuality.fromIndex(progress)) {
		case WORST:
			liveMenuView.publishBitrateSupportText
					.setText(R.string.niconico_sdk_prefix_livemenuview_publish_quality_worst);
			break;
		case WORSE:
			liveMenuView.publishBitrateSupportText
					.setText(R.string.niconico_sdk_prefix_livemenuview_publish_quality_worse);
			break;
		case MEDIUM:
			liveMenuView.publishBitrateSupportText
					.setText(R.string.niconico_sdk_prefix_livemenuview_publish_quality_medium);
			break;
		case BETTER:
			liveMenuView.publishBitrateSupportText
					.setText(R.string.niconico_sdk_prefix_livemenuview_publish_quality_better);
			break;
		case BEST:
			liveMenuView.publishBitrateSupportText
					.setText(R.string.niconico_sdk_prefix_livemenuview_publish_quality_best);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		liveMenuView.publishBitrateSupportText.setVisibility(View.VISIBLE);
	}

	/**
	 * Reading getProgress() on release sends only the final position. The listener receives the
	 * raw index, which PanelViewListener converts back to a PublishQuality.
	 */
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		if (liveMenuView.listener != null) {
			liveMenuView.listener.onPublishBitrateChanged(seekBar.getProgress());
		}
		// GONE rather than INVISIBLE, so the text takes no layout space between drags.
		liveMenuView.publishBitrateSupportText.setVisibility(View.GONE);
	}
}
