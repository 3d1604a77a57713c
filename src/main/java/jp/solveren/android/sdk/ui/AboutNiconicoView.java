/*
 * Screen wrapper that fills itself with an inner about view and listens to that view's link
 * clicks. Each click builds a license, terms of service or posting-rule view from the same
 * activity and SDK context and hands it to addChildView. ViewControllerContainer unwraps this
 * wrapper to the inner view through getCurrentView, and setVersionText only forwards to the inner
 * view.
 */
package jp.solveren.android.sdk.ui;

import android.view.View;
import android.view.ViewGroup;

import jp.solveren.android.sdk.ui.license.LicenseView;
import jp.solveren.android.sdk.ui.rule.RuleWebView;
import jp.solveren.android.sdk.ui.terms.TermsOfServiceView;

public final class AboutNiconicoView extends BaseView implements jp.solveren.android.sdk.ui.about.AboutNiconicoView.AboutNiconicoViewListener {

    private final jp.solveren.android.sdk.ui.about.AboutNiconicoView aboutView;

    public AboutNiconicoView(ViewControllerContainer manager) {
        super(manager);

        aboutView = new jp.solveren.android.sdk.ui.about.AboutNiconicoView(getActivity(), getSdkContext());
        // The listener is registered before the view is added, so clicks can reach this wrapper
        // from the moment it is shown.
        aboutView.setSdkAboutNiconicoViewListener(this);
        addView(aboutView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public final void onLicenseClicked() {
        LicenseView licenseView = new LicenseView(getActivity(), getSdkContext());
        addChildView(licenseView);
    }

    @Override
    public final void onTermsOfServiceClicked() {
        TermsOfServiceView termsView = new TermsOfServiceView(getActivity(), getSdkContext());
        addChildView(termsView);
    }

    @Override
    public final void onTermsOfPostingClicked() {
        RuleWebView ruleView = new RuleWebView(getActivity(), getSdkContext());
        addChildView(ruleView);
    }

    @Override
    public final View getCurrentView() {
        return aboutView;
    }

    protected final void setVersionText(String versionText) {
        aboutView.setVersionText(versionText);
    }
}
