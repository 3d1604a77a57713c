/*
 * Screen that shows an SdkOAuthWebView filling the whole view. The web view is set up with the
 * login token as its session and with this screen as its listener, so the base class's auth-code
 * and access-denied handlers receive its events.
 */
package jp.solveren.android.sdk.ui;

import android.view.View;
import android.view.ViewGroup;

import jp.solveren.android.sdk.ui.login.SdkOAuthWebView;

final class OAuthWebView extends ServiceLoginBaseView {

	private final SdkOAuthWebView webView = new SdkOAuthWebView(getActivity(), getSdkContext());

	public OAuthWebView(ViewControllerContainer viewControllerManager, String authenticationToken) {
		super(viewControllerManager);

		this.webView.setSession(authenticationToken);
		this.webView.setSdkOAuthWebViewListener(this);

		addView(this.webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public final View getCurrentView() {
		return this.webView;
	}
}
