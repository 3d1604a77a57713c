/*
 * Keeps the menu button's state in step with the view switcher. Showing the first view sets the
 * menu state and refreshes the program list's current page; showing the second view sets the close
 * state.
 */
package jp.solveren.android.sdk.ui.portal;

final class ViewSwitchListener implements SdkPortalSdkViewSwitcher.ViewChangeListener {
    final PortalRootView portal;
    final SdkPortalMenuButtonView menuButton;

    ViewSwitchListener(PortalRootView portalRootView, SdkPortalMenuButtonView menuButtonView) {
        this.portal = portalRootView;
        this.menuButton = menuButtonView;
    }

    @Override
    public final void onFirstViewShown() {
        this.menuButton.setStatus(SdkPortalMenuButtonView.MenuState.STATE_MENU);
        this.portal.programListView.refreshCurrentPage();
    }

    @Override
    public final void onSecondViewShown() {
        this.menuButton.setStatus(SdkPortalMenuButtonView.MenuState.STATE_CLOSE);
    }
}
