package jp.solveren.android.sdk.ui.portal;

import android.view.View;

final class PortalSecondActionListener implements View.OnClickListener {
    final SdkPortalMenuMainView panel;

    PortalSecondActionListener(SdkPortalMenuMainView panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        // Does nothing until a menu listener has been set on the panel.
        if (panel.menuListener != null) {
            panel.menuListener.onSecondAction();
        }
    }
}
