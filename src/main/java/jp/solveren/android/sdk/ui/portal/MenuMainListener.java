/*
 * Forwards each main-menu event to the menu view's right-view listener under a different callback
 * name. Login goes to onClose, start-live to onMenuAction, home to onSearchOpened, a news item to
 * onSearchClosed and dialog close to onSearchCleared. Each handler does nothing while no listener
 * is set.
 */
package jp.solveren.android.sdk.ui.portal;

final class MenuMainListener implements SdkPortalMenuMainView.MenuMainViewListener {
	final SdkPortalMenuView view;

	MenuMainListener(final SdkPortalMenuView v) {
		view = v;
	}

	@Override
	public final void onLoginClicked() {
		if (view.rightViewListener != null) {
			view.rightViewListener.onClose();
		}
	}

	@Override
	public final void onStartLiveClicked() {
		if (view.rightViewListener != null) {
			view.rightViewListener.onMenuAction();
		}
	}

	@Override
	public final void onHomeClicked() {
		if (view.rightViewListener != null) {
			view.rightViewListener.onSearchOpened();
		}
	}

	@Override
	public final void onNewsItemClicked() {
		if (view.rightViewListener != null) {
			view.rightViewListener.onSearchClosed();
		}
	}

	@Override
	public final void onDialogClosed() {
		if (view.rightViewListener != null) {
			view.rightViewListener.onSearchCleared();
		}
	}
}
