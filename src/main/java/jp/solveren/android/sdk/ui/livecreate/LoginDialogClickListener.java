/*
 * Dialog button handler that asks the view listener of the LiveCreateView behind the given
 * LoginStateCallback to start a login. It does nothing when no listener is set, and it ignores
 * which button was pressed.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.DialogInterface;

/**
 * ログイン促進エラーダイアログ処理
 */
final class LoginDialogClickListener implements DialogInterface.OnClickListener {
    final LoginStateCallback callback;

    LoginDialogClickListener(LoginStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (callback.owner.viewListener != null) {
            callback.owner.viewListener.onLoginRequested();
        }
    }
}
