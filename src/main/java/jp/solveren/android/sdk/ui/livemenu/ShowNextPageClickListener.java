/*
 * Moves the menu's ViewFlipper from the control page to the next page with a right-to-left slide,
 * then reports onPanelOpenEnd. On any other page the click does nothing.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.view.View;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.ui.GuardedClickListener;
import jp.solveren.android.sdk.ui.animation.SlideAnimations;

/**
 * メニュービューの次のページへ遷移するボタンの押下を処理するクラス。
 * 
 */
final class ShowNextPageClickListener extends GuardedClickListener {
	final LiveMenuView liveMenuView;

	ShowNextPageClickListener(LiveMenuView liveMenuView,
			ClickGuard childClickGuard) {
		super(childClickGuard);
		this.liveMenuView = liveMenuView;
	}

	@Override
	protected final void addChildView(View v) {
		// Comparing the current child's id with the control frame keeps repeated clicks from
		// flipping past the next page or sending a second onPanelOpenEnd.
		if (liveMenuView.viewFlipper.getCurrentView().getId() == R.id.niconico_sdk_prefix_livemenuview_control_frame) {
			liveMenuView.viewFlipper.setInAnimation(SlideAnimations
					.slideInFromRight());
			liveMenuView.viewFlipper.setOutAnimation(SlideAnimations
					.slideOutToLeft());
			liveMenuView.viewFlipper.showNext();
			// The notification is sent only after showNext() has been issued.
			if (liveMenuView.listener != null) {
				liveMenuView.listener.onPanelOpenEnd();
			}
		}
	}
}
