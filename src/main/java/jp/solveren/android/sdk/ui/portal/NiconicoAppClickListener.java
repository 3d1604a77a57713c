/*
 * Click handler that asks AppLauncher to launch the app from the panel's context, without checking
 * any panel state.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.View;

import jp.solveren.android.sdk.ui.portal.launcher.AppLauncher;

final class NiconicoAppClickListener implements View.OnClickListener {
    final SdkPortalMenuMainView panel;

    NiconicoAppClickListener(SdkPortalMenuMainView panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        AppLauncher.launchApp(panel.getContext());
    }
}
