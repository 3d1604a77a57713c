/*
 * Reacts to the news dialog manager on behalf of PortalRootView. With no news it rebuilds the menu
 * view, installs it as the switcher's second view and hides the loading overlay; after the dialog
 * is dismissed it only hides the overlay.
 */
package jp.solveren.android.sdk.ui.portal;

import jp.solveren.android.sdk.ui.dialog.NewsDialogManager;

final class LoadingStateListener implements NewsDialogManager.NewsDialogManagerListener {
    final PortalRootView portal;

    LoadingStateListener(PortalRootView portalRootView) {
        this.portal = portalRootView;
    }

    @Override
    public final void onNoNews() {
        this.portal.initRightView();
        this.portal.viewSwitcher.set2ndView(this.portal.rightView);
        this.portal.hideLoading();
    }

    @Override
    public final void onDismissed() {
        this.portal.hideLoading();
    }
}
