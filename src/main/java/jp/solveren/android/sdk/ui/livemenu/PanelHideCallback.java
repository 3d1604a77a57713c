/*
 * Callback passed with onPanelHideRequested. When the host reports completion, it re-enables the
 * camera control that PanelViewListener.onMicToggled disabled.
 */
package jp.solveren.android.sdk.ui.livemenu;

final class PanelHideCallback implements LiveMenuPanel.AnimationCallback {
	final PanelViewListener viewListener;

	PanelHideCallback(PanelViewListener viewListener) {
		this.viewListener = viewListener;
	}

	@Override
	public final void onAnimationEnd() {
		viewListener.panel.liveMenuView.setCameraEnabled(true);
	}
}
