/*
 * Runs the profile step of account creation. It starts from the AccountCreateResult of the
 * basic-info step, whose username, password and session id seed the embedded form. Submitting
 * shows loading and starts a SendTask with a PROFILE request. ProfileSubmitCallback then starts
 * the profile submission itself. OAuthCallback finally pushes the OAuth view or shows an error.
 * The loading state is hidden by whichever callback ends that chain.
 */
package jp.solveren.android.sdk.ui;

import android.view.View;
import android.view.ViewGroup;

import jp.solveren.android.sdk.async.SendTask;
import jp.solveren.android.sdk.core.api.account.AccountCreateResult;
import jp.solveren.android.sdk.core.model.account.profile.AccountProfile;
import jp.solveren.android.sdk.login.session.BaseRequest;
import jp.solveren.android.sdk.login.session.BaseRequest.RequestType;
import jp.solveren.android.sdk.ui.accountcreate.AccountCreateProfileView.AccountCreateProfileViewListener;

final class AccountCreateProfileView extends BaseView implements AccountCreateProfileViewListener {
    /**
     * Written fully qualified because this class has the same simple name as the form class in the
     * accountcreate package.
     */
    final jp.solveren.android.sdk.ui.accountcreate.AccountCreateProfileView
        profileView;

    public AccountCreateProfileView(
        final ViewControllerContainer
            viewControllerContainer,
        final AccountCreateResult result) {
        super(viewControllerContainer);

        // The result's username, password and session id are read once here; the form keeps
        // whatever values it receives.
        profileView
            =
            new jp.solveren.android.sdk.ui.accountcreate.AccountCreateProfileView(
                getActivity(), getSdkContext(), result.getUsername(), result.getPassword(),
                result.getSessionId());
        profileView
            .setSdkAccountCreateProfileViewListener(this);
        addView(profileView, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    }

  @Override
  public final void onSubmit(final String username,
      final AccountProfile profile) {
        // Loading stays visible across both network tasks. Only the error paths of
        // ProfileSubmitCallback and OAuthCallback, or OAuthCallback's success, hide it again.
        profileView.showLoading();

        {
      final SendTask task = new SendTask(
          getActivity(),
          getSdkContext(),
          new BaseRequest(
              RequestType.PROFILE),
          getAppHandler());
        // Username and profile are captured here because the profile submit only starts from the
        // send task's onSuccess.
        task.setListener(new ProfileSubmitCallback(this, username, profile));
        task.execute();
    }
    }
  @Override
  public final void onCancel() {
        isAllowed(LoginView.TAG_NAME2);
    }

    @Override
    public final View getCurrentView() {
        return profileView;
    }

}
