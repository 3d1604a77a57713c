package jp.solveren.android.sdk.ui.portal;

import android.view.View;

final class PortalFirstActionListener implements View.OnClickListener {
    final SdkPortalMenuMainView panel;

    PortalFirstActionListener(SdkPortalMenuMainView panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        // Does nothing until a menu listener has been set on the panel.
        if (panel.menuListener != null) {
            panel.menuListener.onFirstAction();
        }
    }
}
