/*
 * Dialog button handler that tells the OAuth view's listener that access was denied, which is how
 * the user cancels the linkage step.
 */
package jp.solveren.android.sdk.ui.accountcreate;

import android.content.DialogInterface;

final class OAuthDialogCancelListener implements DialogInterface.OnClickListener {

    final AccountCreateOAuthView view;

    OAuthDialogCancelListener(final AccountCreateOAuthView view) {
        this.view = view;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // If no listener is set, the click does nothing beyond the dialog's own handling.
        if (view.listener != null) {
            view.listener.onAccessDenied();
        }
    }
}
