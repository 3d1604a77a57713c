/*
 * Click handler that, when the panel reports a login, calls isPaused on the NicoNico2 instance,
 * and otherwise registers a new LoginResultCallback, built around this listener, as that
 * instance's state listener.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.View;

import jp.solveren.android.sdk.async.NicoNico2;

final class LoginClickListener implements View.OnClickListener {
    final SdkPortalMenuMainView panel;

    LoginClickListener(SdkPortalMenuMainView panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (panel.isLoggedIn()) {
            NicoNico2.getInstance().isPaused();
        } else {
            LoginResultCallback callback = new LoginResultCallback(this);
            NicoNico2.getInstance().setStateListener(callback);
        }
    }
}
