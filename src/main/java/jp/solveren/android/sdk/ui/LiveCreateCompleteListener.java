/*
 * Callback that finishes a live creation once a program fetch returns. On success it may remember
 * the channel, reports the result to the container, releases the shared singleton and closes the
 * view. Every error path goes to the owner's onCreateError.
 */
package jp.solveren.android.sdk.ui;

import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.core.api.live.LiveSummary;
import jp.solveren.android.sdk.core.api.live.LiveTicket;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.ui.livecreate.ProgramFetchTask;

final class LiveCreateCompleteListener implements ProgramFetchTask.ProgramFetchCallback {

    final LiveCreateController owner;

    final boolean keepOpen;

    LiveCreateCompleteListener(LiveCreateController owner, boolean keepOpen) {
        this.owner = owner;
        this.keepOpen = keepOpen;
    }

    @Override
    public final void onLoaded(ChannelInfo channelInfo, LiveSummary liveSummary, LiveTicket liveTicket) {
        // The channel's title and id are saved as the last channel only when keepOpen was
        // requested.
        if (this.keepOpen) {
            this.owner.saveLastChannel(channelInfo.getTitle(), channelInfo.getId());
        }
        // The container is told only when it implements ItemSelectionListener; otherwise the
        // result is dropped.
        if (this.owner.getViewControllerManager() instanceof ItemSelectionListener) {
            ((ItemSelectionListener) this.owner.getViewControllerManager()).onItemSelected(channelInfo, liveSummary,
                    liveTicket);
        }
        // The release and close run in every success case, whether or not the container was told.
        NicoNico2.getInstance().release();
        this.owner.closeView();
    }

    @Override
    public final void onError(ApiErrors.ApiErrorCode error) {
        this.owner.onCreateError(error);
    }

    @Override
    public final void onItemsError(ApiErrors.ApiErrorCode error) {
        this.owner.onCreateError(error);
    }

    @Override
    public final void onTagsError(ApiErrors.ApiErrorCode error) {
        this.owner.onCreateError(error);
    }
}
