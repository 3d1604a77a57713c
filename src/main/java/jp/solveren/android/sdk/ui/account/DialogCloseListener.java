/*
 * Closes a news dialog and hides the loading view reached through the owning
 * NewsItemClickListener's owner. The OK and cancel buttons do exactly the same thing.
 */
package jp.solveren.android.sdk.ui.account;

import android.app.Dialog;
import android.view.View;

import jp.solveren.android.sdk.ui.dialog.NewsDialogFragment;

final class DialogCloseListener implements NewsDialogFragment.NewsDialogListener {

    final NewsItemClickListener owner;

    DialogCloseListener(final NewsItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onOkClicked(final Dialog dialog) {
        dialog.dismiss();
        owner.owner.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onCancelClicked(final Dialog dialog) {
        // Cancel mirrors OK, so this listener cannot tell the two buttons apart; either choice
        // ends with the loading view gone.
        dialog.dismiss();
        owner.owner.loadingView.setVisibility(View.GONE);
    }
}
