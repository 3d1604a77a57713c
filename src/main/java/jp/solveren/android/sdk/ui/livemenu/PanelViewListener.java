/*
 * Adapts LiveMenuView events to the panel's PanelListener. Most methods forward unchanged when a
 * listener is set, and a few convert values first. The camera requests disable the camera control
 * until the host calls back through PanelShowCallback or PanelHideCallback. The stop request opens
 * a confirmation dialog, and a close start hides the panel.
 */
package jp.solveren.android.sdk.ui.livemenu;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.ui.dialog.DialogFactory;

final class PanelViewListener implements LiveMenuView.LiveMenuListener {
		final LiveMenuPanel panel;

		PanelViewListener(LiveMenuPanel panel) {
			this.panel = panel;
		}

		@Override
		public final void onPublishStart() {
			if (panel.listener != null) {
				panel.listener.onPublishStart();
			}
		}

		/**
		 * The view reports whole percents, and dividing by 100F gives the fraction: progress 75
		 * becomes 0.75f. This is the reverse of the multiplication by 100 in
		 * LiveMenuPanel.updateStatus.
		 */
		@Override
		public final void onMicGainChanged(int progress) {
			if (panel.listener != null) {
				panel.listener.onMicGainChanged(progress / 100F);
			}
		}

		@Override
		public final void onCameraPreviewBoundsChanged(int left, int top,
				int right, int bottom) {
			if (panel.listener != null) {
				panel.listener.onCameraPreviewBoundsChanged(left, top, right,
						bottom);
			}
		}

		@Override
		public final void onProgramIdChanged(String programId) {
			if (panel.listener != null) {
				panel.listener.onProgramIdChanged(programId);
			}
		}

		@Override
		public final void onPublishStop() {
			if (panel.listener != null) {
				panel.listener.onPublishStop();
			}
		}

		/**
		 * The seek bar index is turned back into a PublishQuality by fromIndex, the reverse of the
		 * ordinal() that updateStatus passes to the view.
		 */
		@Override
		public final void onPublishBitrateChanged(int index) {
			if (panel.listener != null) {
				panel.listener
						.onPublishBitrateChanged(NicoNico2.PublishQuality
								.fromIndex(index));
			}
		}

		@Override
		public final void onTitleChanged(String title) {
			if (panel.listener != null) {
				panel.listener.onTitleChanged(title);
			}
		}

		/**
		 * The dialog is shown whether or not a listener is set. ConfirmStopClickListener checks
		 * for the listener only when the button is pressed.
		 */
		@Override
		public final void onCameraPreviewToggled() {
			DialogFactory
					.createDialog(
							panel.activity,
							panel.serviceProvider,
							R.string.niconico_sdk_prefix_livemenuview_stop_publish_confirmation,
							new ConfirmStopClickListener(this))
					.setNegativeButton(null).show();
		}

		/**
		 * The camera control stays disabled until PanelShowCallback re-enables it. With no
		 * listener set, nothing is disabled and no request is sent.
		 */
		@Override
		public final void onCommentToggled() {
			if (panel.listener != null) {
				panel.liveMenuView.setCameraEnabled(false);
				panel.listener.onPanelShowRequested(new PanelShowCallback(this));
			}
		}

		/**
		 * Same pattern as onCommentToggled, but the control is re-enabled by PanelHideCallback
		 * after onPanelHideRequested completes.
		 */
		@Override
		public final void onMicToggled() {
			if (panel.listener != null) {
				panel.liveMenuView.setCameraEnabled(false);
				panel.listener.onPanelHideRequested(new PanelHideCallback(this));
			}
		}

		@Override
		public final void onCameraToggled() {
			if (panel.listener != null) {
				panel.listener.onCameraToggled();
			}
		}

		@Override
		public final void onPreviewStart() {
			if (panel.listener != null) {
				panel.listener.onPreviewStart();
			}
		}

		@Override
		public final void onPanelShown() {
			if (panel.listener != null) {
				panel.listener.onPanelShown();
			}
		}

		@Override
		public final void onPanelOpenStart() {
			if (panel.listener != null) {
				panel.listener.onPanelOpenStart();
			}
		}

		/**
		 * Forwarded as onCameraPreviewToggled, the same panel callback that LiveMenuPanel.hide
		 * issues.
		 */
		@Override
		public final void onPanelOpenEnd() {
			if (panel.listener != null) {
				panel.listener.onCameraPreviewToggled();
			}
		}

		/**
		 * Hides the panel with animation even when no listener is set. LiveMenuPanel ignores the
		 * call if the panel is already marked hidden.
		 */
		@Override
		public final void onPanelCloseStart() {
			panel.hide();
		}
	}
