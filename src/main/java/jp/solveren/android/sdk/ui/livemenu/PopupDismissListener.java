/*
 * Routes the popup's dismissal to LiveMenuPanel.onDismissed, which runs the non-animated hide.
 * That hide returns at once when the panel is already marked hidden, as during a rotation rebuild.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.widget.PopupWindow;

/**
 * パネルが非表示状態になったタイミングを処理するクラス。
 * 
 */
final class PopupDismissListener implements
		PopupWindow.OnDismissListener {

	final LiveMenuPanel panel;

	PopupDismissListener(LiveMenuPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onDismiss() {
		panel.onDismissed();
	}
}
