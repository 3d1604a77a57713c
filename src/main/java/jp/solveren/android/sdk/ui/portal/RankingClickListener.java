/*
 * Click handler for the ranking entry; it calls onStartLiveClicked on the panel's menuListener and
 * is ignored while no listener is set.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.View;

final class RankingClickListener implements View.OnClickListener {
    final SdkPortalMenuMainView panel;

    RankingClickListener(SdkPortalMenuMainView panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (panel.menuListener != null) {
            // MenuMainListener leads onStartLiveClicked to the second page (ranking).
            panel.menuListener.onStartLiveClicked();
        }
    }
}
