/*
 * Last callback of the account-creation chain, registered by ProfileSubmitCallback once the
 * profile submission starts. Both outcomes hide the profile view's loading state. Success then
 * pushes an OAuthWebView2 for the stored username, and failure shows the error dialog.
 */
package jp.solveren.android.sdk.ui;

import jp.solveren.android.sdk.network.ApiErrors.ApiErrorCode;
import jp.solveren.android.sdk.ui.account.ProfileSubmitTask;

final class OAuthCallback implements ProfileSubmitTask.Listener {
  final AccountCreateProfileView owner;
  final String username;
  OAuthCallback(AccountCreateProfileView accountCreateProfileView,
      String username) {
    owner = accountCreateProfileView;
    this.username = username;
  }
  @Override
  public final void onSuccess() {
      owner.profileView.hideLoading();

      final OAuthWebView2 oauthView =
          new OAuthWebView2(owner.getViewControllerManager(),
              username);
      owner.addChildView(oauthView);
    }

    @Override
    public final void onError(final ApiErrorCode errorCode) {
      owner.profileView.hideLoading();
      owner.showErrorDialog(errorCode);
    }
}
