/*
 * Callback passed with onPanelShowRequested. On completion it re-enables the camera control that
 * PanelViewListener.onCommentToggled disabled before the request.
 */
package jp.solveren.android.sdk.ui.livemenu;

final class PanelShowCallback implements LiveMenuPanel.AnimationCallback {
	final PanelViewListener viewListener;

	PanelShowCallback(PanelViewListener viewListener) {
		this.viewListener = viewListener;
	}

	@Override
	public final void onAnimationEnd() {
		viewListener.panel.liveMenuView.setCameraEnabled(true);
	}
}
