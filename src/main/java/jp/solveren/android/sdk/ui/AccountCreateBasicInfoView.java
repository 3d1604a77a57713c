/*
 * Runs the first account-creation step. It hosts an AccountCreateBasicInformationView at full size
 * and handles its submit, terms and cancel events. On submit the address and password are
 * validated locally first. Only if that passes is the loading state shown and a
 * BasicInfoSubmitTask started. A BasicInfoCallback then hides the loading state and either pushes
 * the profile step or shows an error dialog.
 */
package jp.solveren.android.sdk.ui;

import android.view.View;
import android.view.ViewGroup;

import jp.solveren.android.sdk.ui.account.BasicInfoSubmitTask;
import jp.solveren.android.sdk.ui.accountcreate.AccountCreateBasicInformationView;
import jp.solveren.android.sdk.ui.terms.TermsOfServiceView;

final class AccountCreateBasicInfoView extends BaseView implements AccountCreateBasicInformationView.Listener {
    /**
     * Created by the field initializer, which runs right after the superclass constructor and
     * before the constructor body below, so the form already exists when the listener is
     * registered and the form is added.
     */
    final AccountCreateBasicInformationView basicInfoView = new AccountCreateBasicInformationView(getActivity(), getSdkContext());

    public AccountCreateBasicInfoView(final ViewControllerContainer viewControllerContainer) {
        super(viewControllerContainer);

        basicInfoView.setSdkAccountCreateBasicInformationViewListener(this);
        addView(basicInfoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public final void onSubmit(final String address, final String password) {
        try {
          // A ValidationException ends the method before showLoading, so no loading state appears
          // and no request is sent for invalid input.
          BasicInfoSubmitTask.validate(address, password);
        } catch (BasicInfoSubmitTask.ValidationException e) {
            showErrorDialog(e.getErrorCode());
            return;
        }

        basicInfoView.showLoading();

        final BasicInfoSubmitTask basicInfoSubmitTask = new BasicInfoSubmitTask(getSdkContext(), getAppHandler(),
                address, password);
        // BasicInfoCallback keeps this view as its owner so it can hide the loading state and push
        // the next step when the task reports back.
        basicInfoSubmitTask.setListener(new BasicInfoCallback(this));
        basicInfoSubmitTask.execute();
    }

    @Override
    public final void onTermsRequested() {
        addChildView(new TermsOfServiceView(getActivity(), getSdkContext()));
    }

    @Override
    public final void onCancelRequested() {
        isFinished();
    }

    @Override
    public final View getCurrentView() {
        return basicInfoView;
    }

}
