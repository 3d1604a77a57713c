/*
 * Routes the back key of the SDK dialog to its content container instead of to the dialog's own
 * back handling.
 */
package jp.solveren.android.sdk.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {

    final SdkDialogFragment fragment;
    DialogKeyListener(SdkDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**.戻るキーの入力を処理 */
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean isBack = false;

        //.ダイアログが存在する場合
        if (fragment.getDialog() != null) {

            //.戻るキーが離されたとき
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

                //.contentViewに戻る操作を通知
                fragment.contentView.onBackPressed();
                // Returning true on the release consumes the event, so the dialog's own key
                // handling does not get it. The press (ACTION_DOWN) and every other key return
                // false and pass on.
                isBack = true;
            }
        }
        return isBack;
    }
}
