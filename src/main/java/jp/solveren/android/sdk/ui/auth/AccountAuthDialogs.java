package jp.solveren.android.sdk.ui.auth;

import android.content.Context;
import android.content.DialogInterface;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.dialog.DialogBuilders;
import jp.solveren.android.sdk.ui.dialog.DialogFactory;

/**
 * The confirmation shown when the user backs out of account creation: OK leaves through the
 * listener, Cancel stays.
 */
public final class AccountAuthDialogs {

    /**
     * This class holds static factory methods only.
     */
    private AccountAuthDialogs() {
    }

    public static DialogBuilders.CancelableDialogBuilder createAccountAuthDialog(Context context, ServiceProvider sdkContext,
            DialogInterface.OnClickListener listener) {
        // The listener is attached to OK only. Cancel gets none, so it just closes the dialog and
        // the user stays on the screen.
        return DialogFactory.createDialog(context, sdkContext,
                R.string.niconico_sdk_prefix_accountcreateview_account_auth_notice, listener).setNegativeButton(null);
    }
}
