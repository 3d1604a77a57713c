/*
 * Third account-creation step. It hosts an AccountCreateOAuthView created for the given username
 * at full size and returns it as the current view. Registering this view as the form's listener
 * means ServiceLoginBaseView supplies the listener type and its callbacks.
 */
package jp.solveren.android.sdk.ui;

import android.view.View;
import android.view.ViewGroup;

import jp.solveren.android.sdk.ui.accountcreate.AccountCreateOAuthView;

final class OAuthWebView2 extends ServiceLoginBaseView {
    private final AccountCreateOAuthView oauthView;

    public OAuthWebView2(final ViewControllerContainer viewControllerContainer, final String username) {
        super(viewControllerContainer);

        oauthView = new AccountCreateOAuthView(getActivity(), getSdkContext(), username);
        oauthView.setSdkOAuthWebViewListener(this);
        addView(oauthView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public final View getCurrentView() {
        return oauthView;
    }

}
