/*
 * SendTask listener for the live create view. Either way it hides the loading indicator first,
 * then loads live info on success or shows a session error on failure.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.async.SendTask;
import jp.solveren.android.sdk.network.ApiErrors;

final class LiveSessionCallback implements SendTask.Listener {
    final LiveCreateView owner;

    LiveSessionCallback(LiveCreateView liveCreateView) {
        this.owner = liveCreateView;
    }

    @Override
    public final void onSuccess() {
        owner.hideLoading();
        LiveCreateView.fetchLiveInfo(owner);
    }

    @Override
    public final void onError(ApiErrors.ApiErrorCode error) {
        owner.hideLoading();
        LiveCreateView.showSessionError(owner, error);
    }
}
