/*
 * Links the profile step's SendTask to the profile submission. On SendTask success it starts a
 * ProfileSubmitTask with the captured username and profile, and hands that task's outcome to an
 * OAuthCallback. On SendTask failure it ends the chain itself by hiding loading and showing the
 * error.
 */
package jp.solveren.android.sdk.ui;

import jp.solveren.android.sdk.async.SendTask;
import jp.solveren.android.sdk.core.model.account.profile.AccountProfile;
import jp.solveren.android.sdk.network.ApiErrors.ApiErrorCode;
import jp.solveren.android.sdk.ui.account.ProfileSubmitTask;

/**
 * Chains the profile submit after a send task; onSuccess is the point where the actual profile
 * submission starts.
 */
final class ProfileSubmitCallback implements SendTask.Listener {
  final AccountCreateProfileView owner;
  final String username;
  /**
   * Holds the AccountProfile passed in as profile, not a password; it is the value given to
   * ProfileSubmitTask.
   */
  final AccountProfile password;
  ProfileSubmitCallback(AccountCreateProfileView accountCreateProfileView,
      String username, AccountProfile profile) {
    owner = accountCreateProfileView;
    this.username = username;
    password = profile;
  }
  @Override
  public final void onSuccess() {
        // Loading is deliberately left visible here because the chain continues; OAuthCallback
        // hides it when the submission finishes.
        final ProfileSubmitTask task = new ProfileSubmitTask(
            owner.getSdkContext(),
            owner.getAppHandler(), username, password);
        task.setListener(new OAuthCallback(owner, username));
        task.execute();
    }

    @Override
  public final void onError(
      final ApiErrorCode errorCode) {
        owner.profileView.hideLoading();
        owner.showErrorDialog(errorCode);
    }

}
