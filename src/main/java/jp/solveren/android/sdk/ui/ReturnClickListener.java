/*
 * Dialog button handler for the channel screen. It first resets the stored confirm action to
 * DEFAULT, then swaps the current child view for a newly created account screen.
 */
package jp.solveren.android.sdk.ui;

import android.content.DialogInterface;

import jp.solveren.android.sdk.core.network.settings.ConfirmAction;

final class ReturnClickListener implements DialogInterface.OnClickListener {
    final LiveChannelController controller;

    ReturnClickListener(LiveChannelController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        controller.getSdkContext().getClock().setConfirmAction(ConfirmAction.DEFAULT);
        controller.replaceChildView(controller.getViewControllerFactory().createAccountView(controller.getViewControllerManager()));
    }
}
