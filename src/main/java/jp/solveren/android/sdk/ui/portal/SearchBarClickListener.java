/*
 * Menu button click handler that hides the soft keyboard from the portal's window and then toggles
 * the view switcher between its two views.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.View;

final class SearchBarClickListener implements View.OnClickListener {
    final PortalRootView portal;

    SearchBarClickListener(PortalRootView portalRootView) {
        this.portal = portalRootView;
    }

    @Override
    public final void onClick(View view) {
        this.portal.inputMethodManager.hideSoftInputFromWindow(this.portal.getWindowToken(), 0);
        this.portal.viewSwitcher.toggleView();
    }
}
