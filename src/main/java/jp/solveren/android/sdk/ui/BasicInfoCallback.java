/*
 * Receives the BasicInfoSubmitTask outcome for an AccountCreateBasicInfoView. Both outcomes first
 * hide the loading state the owner showed on submit. Success then pushes an
 * AccountCreateProfileView built from the result, and failure shows the error dialog.
 */
package jp.solveren.android.sdk.ui;

import jp.solveren.android.sdk.core.api.account.AccountCreateResult;
import jp.solveren.android.sdk.network.ApiErrors.ApiErrorCode;
import jp.solveren.android.sdk.ui.account.BasicInfoSubmitTask;

final class BasicInfoCallback implements BasicInfoSubmitTask.Listener {
    final AccountCreateBasicInfoView owner;

    BasicInfoCallback(AccountCreateBasicInfoView owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(final AccountCreateResult result) {
      owner.basicInfoView.hideLoading();

      final AccountCreateProfileView profileView =
          new AccountCreateProfileView(owner.getViewControllerManager(), result);
      owner.addChildView(profileView);
    }

    @Override
    public final void onError(final ApiErrorCode errorCode) {
        owner.basicInfoView.hideLoading();
        owner.showErrorDialog(errorCode);
    }
}
