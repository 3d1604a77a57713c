/*
 * Last step of the channel chain. It passes the fetched channel, summary and ticket to the view
 * controller manager when the manager implements ItemSelectionListener, releases the NicoNico2
 * instance and closes the channel screen. All three error callbacks hide loading and show an
 * error. LIVE_NOT_FOUND on the program and LIVE_LIVE_ENDED on tags get a dialog whose button
 * returns to the account screen through ReturnClickListener.
 */
package jp.solveren.android.sdk.ui;

import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.core.api.live.LiveSummary;
import jp.solveren.android.sdk.core.api.live.LiveTicket;
import jp.solveren.android.sdk.network.ApiErrors.ApiErrorCode;
import jp.solveren.android.sdk.ui.livecreate.ProgramFetchTask;

final class LiveCreateListener implements ProgramFetchTask.ProgramFetchCallback {

    final LiveChannelController controller;
    LiveCreateListener(LiveChannelController controller) {
        this.controller = controller;
    }


    @Override
    public final void onLoaded(ChannelInfo channel, LiveSummary liveSummary, LiveTicket liveTicket) {

        //.マネージャーが受け取れる場合のみ取得結果を渡す
        if (controller.getViewControllerManager() instanceof ItemSelectionListener) {
            ((ItemSelectionListener) controller.getViewControllerManager()).onItemSelected(channel, liveSummary, liveTicket);
        }

        // Release happens before closeView, whether or not the manager took the result.
        NicoNico2.getInstance().release();

        //.チャンネル選択画面の終了
        controller.closeView();
    }

    @Override
    public final void onError(ApiErrorCode errorCode) {

        controller.liveChannelView.hideLoading();
        if (errorCode == ApiErrorCode.LIVE_NOT_FOUND) {
            controller.showCloseButtonErrorDialog(errorCode, new ReturnClickListener(controller));
        } else {
            controller.showErrorDialog(errorCode);
        }
    }

    @Override
    public final void onItemsError(ApiErrorCode errorCode) {

        controller.liveChannelView.hideLoading();
        controller.showErrorDialog(errorCode);
    }

    @Override
    public final void onTagsError(ApiErrorCode errorCode) {

        controller.liveChannelView.hideLoading();
        if (errorCode == ApiErrorCode.LIVE_LIVE_ENDED) {
            controller.showCloseButtonErrorDialog(errorCode, new ReturnClickListener(controller));
        } else {
            controller.showErrorDialog(errorCode);
        }
    }
}
