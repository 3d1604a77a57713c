/*
 * Click handler for the new-arrivals entry; it calls onHomeClicked on the panel's menuListener and
 * does nothing while that listener is null.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.View;

final class NewArrivalsClickListener implements View.OnClickListener {
    final SdkPortalMenuMainView panel;

    NewArrivalsClickListener(SdkPortalMenuMainView panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (panel.menuListener != null) {
            // MenuMainListener leads onHomeClicked to the third page (new arrivals).
            panel.menuListener.onHomeClicked();
        }
    }
}
