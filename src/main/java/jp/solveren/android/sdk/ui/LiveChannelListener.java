/*
 * Second step of the channel chain. After the program is joined, it shows loading and fetches the
 * program by channel id, handing the result to LiveCreateListener. On a join error it shows the
 * error dialog and hides loading.
 */
package jp.solveren.android.sdk.ui;

import jp.solveren.android.sdk.network.ApiErrors.ApiErrorCode;
import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.domain.executor.OneShotExecutor;
import jp.solveren.android.sdk.ui.livecreate.LiveChannelView;
import jp.solveren.android.sdk.ui.livecreate.ProgramFetchTask;
import jp.solveren.android.sdk.ui.livecreate.ProgramJoinTask;

final class LiveChannelListener implements ProgramJoinTask.JoinCallback {
    final LiveChannelController controller;
    final ChannelInfo channel;
    /**
     * This is the same view as controller.liveChannelView; LiveChannelTaskListener passes it in
     * separately.
     */
    final LiveChannelView liveChannelView;

    LiveChannelListener(LiveChannelController controller, ChannelInfo channel, LiveChannelView liveChannelView) {
        this.controller = controller;
        this.channel = channel;
        this.liveChannelView = liveChannelView;
    }

    @Override
    public final void onJoined() {

        controller.liveChannelView.showLoading();

        //.番組情報の取得
        new ProgramFetchTask(controller.getSdkContext(),
                channel.getId(),               //.チャンネルID
                controller.getAppHandler(),
                new OneShotExecutor<>(controller.getSdkContext()),
                new LiveCreateListener(controller)
        ).execute();
    }

    @Override
    public final void onError(ApiErrorCode errorCode) {
        controller.showErrorDialog(errorCode);
        liveChannelView.hideLoading();
    }
}
