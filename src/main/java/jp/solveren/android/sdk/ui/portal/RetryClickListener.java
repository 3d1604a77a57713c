/*
 * Dialog button handler that only clears the shared dialog flag, so the next load error can show a
 * dialog again; it starts no new load.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {

    final PortalProgramsView owner;

    RetryClickListener(PortalProgramsView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.isDialogShown = false;
    }
}
