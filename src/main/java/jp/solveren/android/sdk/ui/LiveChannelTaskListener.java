/*
 * First step after a channel is picked. When the start-publish request succeeds, it joins the
 * picked channel's program on a one-shot executor and passes the outcome to LiveChannelListener.
 * On failure it hides loading and shows the error.
 */
package jp.solveren.android.sdk.ui;

import jp.solveren.android.sdk.async.SendTask;
import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.network.ApiErrors.ApiErrorCode;
import jp.solveren.android.sdk.domain.executor.OneShotExecutor;
import jp.solveren.android.sdk.ui.livecreate.ProgramJoinTask;

final class LiveChannelTaskListener implements SendTask.Listener {
    final LiveChannelController controller;
    final ChannelInfo channel;

    LiveChannelTaskListener(LiveChannelController controller, ChannelInfo channel) {
        this.controller = controller;
        this.channel = channel;
    }

    @Override
    public final void onSuccess() {
        // Keeps the loading state up while the join runs.
        controller.liveChannelView.showLoading();
        ProgramJoinTask programJoinTask = new ProgramJoinTask(controller.getSdkContext(),
                controller.getAppHandler(),
                new OneShotExecutor<>(controller.getSdkContext()));
        programJoinTask.setListener(new LiveChannelListener(controller, channel, controller.liveChannelView));
        programJoinTask.execute(channel.getId());
    }

    @Override
    public final void onError(ApiErrorCode errorCode) {
        controller.liveChannelView.hideLoading();
        controller.showErrorDialog(errorCode);
    }
}
