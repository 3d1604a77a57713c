/*
 * Login screen that wraps an SdkLoginView filling the whole view and handles its button and error
 * events. Pressing login validates the input, shows loading and registers a LoginStateListener.
 * That chain sends a request and then calls startLogin, whose callback opens the OAuth web view or
 * shows an error. Sign-up, about and feedback push new screens onto the container, and load or
 * initialize errors show a dialog that closes the view.
 */
package jp.solveren.android.sdk.ui;

import android.view.View;
import android.view.ViewGroup;

import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.ui.login.LoginTask;
import jp.solveren.android.sdk.ui.login.SdkLoginView;

public class LoginView extends BaseView implements SdkLoginView.SdkLoginViewListener, SdkLoginView.ErrorListener {

	public static final String TAG_NAME2 = LoginView.class.getSimpleName();

	/**
	 * Built as a field initializer, which runs after BaseView's constructor has set the container,
	 * so the getters it calls already have what they need.
	 */
	final SdkLoginView loginView = new SdkLoginView(getActivity(), getSdkContext(), getAppHandler());

	public LoginView(ViewControllerContainer viewControllerManager) {
		super(viewControllerManager);

		this.loginView.setSdkLoginViewListener(this);
		this.loginView.setErrorListener(this);

		addView(this.loginView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	// Runs the login request and opens the OAuth page when it succeeds.
	static void startLogin(LoginView view, String email, String password) {
		LoginTask loginTask = new LoginTask(view.getSdkContext(), view.getAppHandler(), email, password);
		loginTask.setCallback(new LoginWebListener(view));
		loginTask.execute(new Void[0]);
	}

	@Override
	public final void onLoginClicked(String email, String password) {
		try {
			// Validation throws before anything else runs, so invalid input shows a dialog without
			// ever showing the loading indicator.
			LoginTask.validate(email, password);
			this.loginView.showLoading();
			NicoNico2.getInstance().setPlayerListener(getAppHandler(), new LoginStateListener(this, email, password));
		} catch (LoginTask.ValidationException e) {
			showErrorDialog(e.getErrorCode());
		}
	}

	@Override
	public final void onSignUpClicked() {
		addChildView(new AccountCreateBasicInfoView(getViewControllerManager()));
	}

	@Override
	public final void onAboutClicked() {
		addChildView(getViewControllerFactory().createAboutView(getViewControllerManager()));
	}

	@Override
	public final void onFeedbackClicked() {
		addChildView(getViewControllerFactory().createFeedbackView(getViewControllerManager()));
	}

	@Override
	public final void onInitializeError(ApiErrors.ApiErrorCode error) {
		showCloseViewErrorDialog(error);
	}

	@Override
	public final void onLoadError(ApiErrors.ApiErrorCode error) {
		showCloseViewErrorDialog(error);
	}

	public final void showLoginError(ApiErrors.ApiErrorCode error) {
		showErrorDialog(error);
	}

	@Override
	public View getCurrentView() {
		return this.loginView;
	}

	@Override
	public String getTagName() {
		return TAG_NAME2;
	}
}
