/*
 * Handles clicks on the camera switch of a LiveMenuView. When the switch reads checked, it refuses
 * if the camera is suppressed (shows a dialog) or the CAMERA permission is missing (reports the
 * denial text through onProgramIdChanged). Otherwise it calls onCommentToggled. When the switch
 * reads unchecked, it calls onMicToggled. Nothing happens while the view has no listener.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.Manifest;
import android.content.Context;
import android.view.View;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.core.network.util.PermissionChecker;
import jp.solveren.android.sdk.ui.GuardedClickListener;
import jp.solveren.android.sdk.ui.dialog.DialogFactory;

/**
 * カメラを有効/無効にするスイッチの押下を処理するクラス。
 * 
 */
final class CameraToggleClickListener extends GuardedClickListener {

	final LiveMenuView liveMenuView;
	final Context context;
	final ServiceProvider serviceProvider;

	CameraToggleClickListener(LiveMenuView liveMenuView,
			ClickGuard childClickGuard, Context context,
			ServiceProvider serviceProvider) {
		super(childClickGuard);
		this.liveMenuView = liveMenuView;
		this.context = context;
		this.serviceProvider = serviceProvider;
	}

	@Override
	protected final void addChildView(View v) {
		if (liveMenuView.listener != null) {
			if (liveMenuView.cameraToggle.isChecked()) {
				// A forbidden camera shows the dialog and resets the switch to off, and the return
				// skips the toggle() at the end.
				if (liveMenuView.cameraSuppressed) {
					DialogFactory
							.createDialog(
									context,
									serviceProvider,
									R.string.niconico_sdk_prefix_livemenuview_camera_use_forbidden)
							.show();
					liveMenuView.cameraToggle.setChecked(false);
					return;
				}

				// カメラのパーミッション
				if (!PermissionChecker.isGranted(context,
						Manifest.permission.CAMERA)) {
					liveMenuView.cameraToggle.setChecked(false);
					liveMenuView.listener
							.onProgramIdChanged(context
									.getString(R.string.niconico_sdk_prefix_publish_event_publish_camera_permission_denied));
					return;
				}

				liveMenuView.listener.onCommentToggled();
			} else {
				liveMenuView.listener.onMicToggled();
			}
			// Reached only after a listener call; toggle() inverts the checked state the switch
			// has at this point. Both refusal paths return earlier and leave the switch off.
			liveMenuView.cameraToggle.toggle();
		}
	}
}
