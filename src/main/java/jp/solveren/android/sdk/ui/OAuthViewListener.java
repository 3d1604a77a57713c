/*
 * Auth-task callback that, once the code is exchanged, asks the container to refresh if it
 * implements StateListener and otherwise does nothing; failures show an error dialog.
 */
package jp.solveren.android.sdk.ui;

import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.ui.auth.AuthTask;

final class OAuthViewListener implements AuthTask.Callback {

	final ServiceLoginBaseView owner;

	OAuthViewListener(ServiceLoginBaseView owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess() {
		if (this.owner.getViewControllerManager() instanceof StateListener) {
			((StateListener) this.owner.getViewControllerManager()).onRefresh();
		}
	}

	@Override
	public final void onError(ApiErrors.ApiErrorCode error) {
		this.owner.showErrorDialog(error);
	}
}
