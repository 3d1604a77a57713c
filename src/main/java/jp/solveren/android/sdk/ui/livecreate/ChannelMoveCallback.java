/*
 * Uses the channel list result to decide whether the form moves on to live creation or asks the
 * user about moving to a channel. A null or empty list starts LiveCreateTask with
 * LiveCreateDataCallback at once. Otherwise a yes/no dialog is shown: yes goes to
 * MoveConfirmListener, and no goes to MoveCancelListener, which starts the same LiveCreateTask.
 */
package jp.solveren.android.sdk.ui.livecreate;

import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.domain.executor.OneShotExecutor;
import jp.solveren.android.sdk.ui.dialog.DialogFactory;

final class ChannelMoveCallback implements ChannelListTask.ChannelListListener {

    final LiveCreateView liveCreateView;

    ChannelMoveCallback(LiveCreateView liveCreateView) {
        this.liveCreateView = liveCreateView;
    }

    @Override
    public void onChannelsLoaded(List<ChannelInfo> channels) {
        if (channels == null || channels.isEmpty()) {
            final LiveCreateTask liveCreateTask = new LiveCreateTask(liveCreateView.getContext(), liveCreateView.session, liveCreateView.handler, new OneShotExecutor<>(liveCreateView.session));
            liveCreateTask.setListener(new LiveCreateDataCallback(liveCreateView));
            liveCreateTask.execute();
        } else {
            DialogFactory.createDialog(liveCreateView.getContext(), liveCreateView.session, R.string.niconico_sdk_prefix_livecreateview_move_channel_provide_confirm, R.string.niconico_sdk_prefix_yes, new MoveConfirmListener(this, channels))
                    .setNegativeButton(R.string.niconico_sdk_prefix_no, new MoveCancelListener(this))
                    .show();
        }
    }

    @Override
    public void onChannelListError(ApiErrors.ApiErrorCode errorCode) {
        // Loading is hidden before the error is reported, so the loading view does not keep
        // isClickAllowed refusing clicks after the failure.
        liveCreateView.hideLoading();
        if (liveCreateView.errorListener != null) {
            liveCreateView.errorListener.onRequestError(errorCode);
        }
    }
}
