/*
 * Receives the id from a live-id fetch and passes it, with the keepOpen flag given at
 * construction, to the owner's openLive.
 */
package jp.solveren.android.sdk.ui;

import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.ui.livecreate.LiveIdFetchTask;

final class LiveCreateListener2 implements LiveIdFetchTask.LiveIdCallback {

    final LiveCreateController owner;

    final boolean keepOpen;

    LiveCreateListener2(LiveCreateController owner, boolean keepOpen) {
        this.owner = owner;
        this.keepOpen = keepOpen;
    }

    @Override
    public final void onLiveIdReceived(String liveId) {
        this.owner.openLive(liveId, this.keepOpen);
    }

    @Override
    public final void onError(ApiErrors.ApiErrorCode error) {
        // Hides the loading indicator first, then leaves the error to the owner's handleApiError.
        this.owner.liveCreateView.hideLoading();
        this.owner.handleApiError(error);
    }
}
