/*
 * Click handler that forwards a guarded click to the menu view's listener as
 * onCameraPreviewToggled. It does nothing while no listener is set.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.view.View;

import jp.solveren.android.sdk.ui.GuardedClickListener;

/**
 * ボタンの押下をメニュービューのリスナーへ通知するクラス。
 * 
 */
final class CameraPreviewClickListener extends GuardedClickListener {

	final LiveMenuView liveMenuView;

	CameraPreviewClickListener(LiveMenuView liveMenuView,
			ClickGuard childClickGuard) {
		super(childClickGuard);
		this.liveMenuView = liveMenuView;
	}

	@Override
	protected final void addChildView(View v) {
		// The listener is read on each click, so it may be set after this handler is built.
		if (liveMenuView.listener != null) {
			liveMenuView.listener.onCameraPreviewToggled();
		}
	}
}
