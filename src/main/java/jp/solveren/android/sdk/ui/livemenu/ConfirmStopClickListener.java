/*
 * Dialog button handler that PanelViewListener attaches to the stop confirmation. Any button
 * click, whatever its which value, reports onStopConfirmed to the panel's listener if one is set.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.content.DialogInterface;

final class ConfirmStopClickListener implements
												DialogInterface.OnClickListener {
	final PanelViewListener viewListener;

	ConfirmStopClickListener(PanelViewListener viewListener) {
		this.viewListener = viewListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (viewListener.panel.listener != null) {
			viewListener.panel.listener.onStopConfirmed();
		}
	}
}
