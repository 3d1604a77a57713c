/*
 * Shows account information by hosting a LogoutView at full size and reacting to its three
 * actions. Logout asks for confirmation through a dialog whose LogoutDialogListener acts on the
 * answer. Help and about push feedback and about screens built by the view-controller factory. The
 * class is not final, and AccountInfoWithHeaderView extends it.
 */
package jp.solveren.android.sdk.ui;

import android.view.View;
import android.view.ViewGroup;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.ui.account.LogoutView;
import jp.solveren.android.sdk.ui.dialog.DialogFactory;

public class AccountInfoView extends BaseView implements LogoutView.Listener {
  /**
   * The initializer runs right after the superclass constructor returns, so the accessors it calls
   * can only rely on state set up there.
   */
  private final LogoutView logoutView = new LogoutView(getActivity(),
      getSdkContext(),
      getAppHandler());

	public AccountInfoView(final ViewControllerContainer viewControllerContainer) {
		super(viewControllerContainer);

		logoutView
        .setSdkAccountInfoViewListener(this);
		addView(logoutView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

	}

  @Override
  public final void onLogoutClicked() {
        // The dialog gets a LogoutDialogListener that keeps this view as its owner, so the answer
        // is handled against this view's child stack.
        DialogFactory.createDialog(
            getContext(), getSdkContext(),
            R.string.niconico_sdk_prefix_accountinfoview_logout_notice,
            new LogoutDialogListener(this)).show();
    }

  @Override
  public final void onHelpClicked() {
        addChildView(getViewControllerFactory().createFeedbackView(
            getViewControllerManager()));
    }

  @Override
  public final void onAboutClicked() {
        addChildView(getViewControllerFactory().createAboutView(getViewControllerManager()));
    }

	@Override
	public View getCurrentView() {
		return logoutView;
	}
}
