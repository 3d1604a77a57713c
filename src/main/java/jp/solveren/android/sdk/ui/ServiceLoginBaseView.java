/*
 * Base for screens that receive OAuth results. An auth code first goes through an OAuth send task;
 * that task's listener then runs an AuthTask to exchange the code, and success refreshes the
 * container. Access denial jumps back to the login screen by its tag.
 */
package jp.solveren.android.sdk.ui;

import jp.solveren.android.sdk.async.SendTask;
import jp.solveren.android.sdk.login.session.BaseRequest;
import jp.solveren.android.sdk.domain.executor.OneShotExecutor;
import jp.solveren.android.sdk.ui.auth.AuthTask;
import jp.solveren.android.sdk.ui.auth.OAuthWebView;

abstract class ServiceLoginBaseView extends BaseView implements OAuthWebView.OAuthListener {

	public ServiceLoginBaseView(ViewControllerContainer viewControllerManager) {
		super(viewControllerManager);
	}

	// Exchanges the authorization code and refreshes the container on success.
	static void startAuthTask(ServiceLoginBaseView view, String code) {
		// A new OneShotExecutor is built for each call.
		AuthTask authTask = new AuthTask(view.getSdkContext(), view.getAppHandler(), code, new OneShotExecutor<>(view.getSdkContext()));
		authTask.setListener(new OAuthViewListener(view));
		authTask.execute(new Void[0]);
	}

	@Override
	public final void onAccessDenied() {
		isAllowed(LoginView.TAG_NAME2);
	}

	@Override
	public final void onAuthCode(String code) {
		SendTask sendTask = new SendTask(getActivity(), getSdkContext(), new BaseRequest(BaseRequest.RequestType.OAUTH), getAppHandler());
		sendTask.setListener(new OAuthLoginCallback2(this, code));
		sendTask.execute(new Void[0]);
	}
}
