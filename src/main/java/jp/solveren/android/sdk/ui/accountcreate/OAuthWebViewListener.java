/*
 * Listens to the OAuthWebView for its owning OAuth view, passing auth codes on to the view's
 * listener and answering denial with the view's dialog.
 */
package jp.solveren.android.sdk.ui.accountcreate;

import jp.solveren.android.sdk.ui.auth.OAuthWebView;

final class OAuthWebViewListener implements OAuthWebView.OAuthListener {

    final AccountCreateOAuthView view;

    OAuthWebViewListener(final AccountCreateOAuthView view) {
        this.view = view;
    }

    @Override
    public final void onAuthCode(final String authCode) {
        view.listener.onAuthCode(authCode);
    }

    @Override
    public final void onAccessDenied() {
        // A denial in the web page is not reported directly; it opens the confirmation dialog, and
        // only that dialog's cancel handler reports onAccessDenied.
        view.showOAuthDialog();
    }
}
