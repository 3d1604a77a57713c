/*
 * Builds an account info view from the controller's activity, SDK context, handler and a new
 * comment listener, and shows it through the controller.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.ui.AccountInfoViewController;

final class OpenDialogRunnable implements Runnable {
    final PublishController owner;

    OpenDialogRunnable(PublishController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PublishController.showView(this.owner, new AccountInfoViewController(this.owner.activity, this.owner.sdkContext, this.owner.handler, this.owner.createCommentListener()));
    }
}
