/*
 * Handles a no answer to the channel move dialog by starting LiveCreateTask with a new
 * LiveCreateDataCallback. This is the same step ChannelMoveCallback takes when there are no
 * channels, so the form continues with normal creation.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.DialogInterface;

import jp.solveren.android.sdk.domain.executor.OneShotExecutor;

final class MoveCancelListener implements DialogInterface.OnClickListener {

    final ChannelMoveCallback callback;

    MoveCancelListener(ChannelMoveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final LiveCreateTask liveCreateTask = new LiveCreateTask(callback.liveCreateView.getContext(), callback.liveCreateView.session, callback.liveCreateView.handler, new OneShotExecutor<>(callback.liveCreateView.session));
        liveCreateTask.setListener(new LiveCreateDataCallback(callback.liveCreateView));
        liveCreateTask.execute();
    }
}
