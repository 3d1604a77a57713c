package jp.solveren.android.sdk.ui;

import android.view.View;
import android.view.ViewGroup;

import jp.solveren.android.sdk.ui.about.SdkAboutNiconicoView;
import jp.solveren.android.sdk.ui.license.LicenseView;
import jp.solveren.android.sdk.ui.rule.RuleWebView;
import jp.solveren.android.sdk.ui.terms.TermsView;

/**
 * The "about" screen; each link pushes its page as a child view onto the container stack.
 */
public final class AboutNiconicoView extends BaseView implements SdkAboutNiconicoView.Listener {

    private final SdkAboutNiconicoView aboutView;

    public AboutNiconicoView(ViewControllerContainer manager) {
        super(manager);

        aboutView = new SdkAboutNiconicoView(getActivity(), getSdkContext());
        aboutView.setSdkAboutNiconicoViewListener(this);
        addView(aboutView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public final void onLicenseClicked() {
        // A new view is built on every click, so each tap adds another screen to the stack.
        LicenseView licenseView = new LicenseView(getActivity(), getSdkContext());
        addChildView(licenseView);
    }

    @Override
    public final void onTermsOfServiceClicked() {
        TermsView termsView = new TermsView(getActivity(), getSdkContext());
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

    /**
     * The version text is passed straight to the inner view so that callers can set it after
     * construction.
     */
    protected final void setVersionText(String versionText) {
        aboutView.setVersionText(versionText);
    }
}
