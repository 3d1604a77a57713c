/*
 * Dialog button handler that pushes a new AccountInfoWithHeaderView as a child of the
 * LiveCreateController, whichever button was pressed.
 */
package jp.solveren.android.sdk.ui;

import android.content.DialogInterface;

final class CloseClickListener implements DialogInterface.OnClickListener {

    final LiveCreateController controller;

    CloseClickListener(LiveCreateController controller) {
        this.controller = controller;
    }

    /**.アカウント情報画面を表示 */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AccountInfoWithHeaderView accountInfoView = new AccountInfoWithHeaderView(controller.getViewControllerManager());
        controller.addChildView(accountInfoView);
    }
}
