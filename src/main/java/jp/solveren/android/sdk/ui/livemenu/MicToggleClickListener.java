/*
 * Handles clicks on the mic switch. When checked, it needs the RECORD_AUDIO permission: without
 * it, the switch is reset to off and the denial text goes out through onTitleChanged; with it,
 * onCameraToggled is called. When unchecked, it calls onPreviewStart.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.Manifest;
import android.content.Context;
import android.view.View;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.core.network.util.PermissionChecker;
import jp.solveren.android.sdk.ui.GuardedClickListener;

/**
 * マイクを有効/無効にするスイッチ部分の押下を処理するクラス。
 * 
 */
final class MicToggleClickListener extends GuardedClickListener {

	final LiveMenuView liveMenuView;
	final Context context;

	MicToggleClickListener(LiveMenuView liveMenuView,
			ClickGuard childClickGuard, Context context) {
		super(childClickGuard);
		this.liveMenuView = liveMenuView;
		this.context = context;
	}

	@Override
	protected final void addChildView(View v) {
		if (liveMenuView.listener != null) {
			if (liveMenuView.micToggle.isChecked()) {
				// マイクのパーミッション
				if (!PermissionChecker.isGranted(context,
						Manifest.permission.RECORD_AUDIO)) {
					// Unchecking keeps the switch from showing the mic as on when recording is not
					// permitted. No toggle() follows on any path here.
					liveMenuView.micToggle.setChecked(false);
					liveMenuView.listener
							.onTitleChanged(context
									.getString(R.string.niconico_sdk_prefix_publish_event_publish_mic_permission_denied));
				} else {
					liveMenuView.listener.onCameraToggled();
				}
			} else {
				liveMenuView.listener.onPreviewStart();
			}
		}
	}
}
