/*
 * Click handler for the portal menu's home entry; it forwards to the panel's menuListener and does
 * nothing while none is set.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.View;

final class HomeClickListener implements View.OnClickListener {
    final SdkPortalMenuMainView panel;

    HomeClickListener(SdkPortalMenuMainView panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (panel.menuListener != null) {
            // MenuMainListener leads onLoginClicked to the first page (home).
            panel.menuListener.onLoginClicked();
        }
    }
}
