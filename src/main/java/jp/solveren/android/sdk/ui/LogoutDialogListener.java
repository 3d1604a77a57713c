/*
 * Handles the logout confirmation dialog. Any button press, since which is not read, unmutes the
 * NicoNico2 instance and calls removeChildView on the owner with a freshly created settings view.
 */
package jp.solveren.android.sdk.ui;

import android.content.DialogInterface;

import jp.solveren.android.sdk.async.NicoNico2;

final class LogoutDialogListener implements DialogInterface.OnClickListener {
  final AccountInfoView owner;
  LogoutDialogListener(AccountInfoView accountInfoView) {
    owner = accountInfoView;
  }
  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
        NicoNico2.getInstance().setMuted(false);
        owner.removeChildView(owner.getViewControllerFactory()
                .createSettingsView(owner.getViewControllerManager()));
    }
}
