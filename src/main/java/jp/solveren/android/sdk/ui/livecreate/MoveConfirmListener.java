/*
 * Handles a yes answer to the channel move dialog by passing the loaded channels and the selected
 * account to the view listener's onChannelsSelected; nothing happens while no view listener is
 * set.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.DialogInterface;

import java.util.List;

final class MoveConfirmListener implements DialogInterface.OnClickListener {

    final ChannelMoveCallback callback;

    final List channels;

    MoveConfirmListener(ChannelMoveCallback callback, List channels) {
        this.callback = callback;
        this.channels = channels;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback.liveCreateView.viewListener != null) {
            callback.liveCreateView.viewListener.onChannelsSelected(channels, callback.liveCreateView.selectedAccount);
        }
    }
}
