/*
 * Handles the result of the account lookup that LiveCreateView.loadAccount starts. On success it
 * stores the account on the view, shows its nickname, and starts the channel list request, whose
 * result goes to ChannelMoveCallback. On failure it reports the code through the error listener's
 * onRequestError.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.api.data.account.ViewTransition;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.domain.executor.OneShotExecutor;
import jp.solveren.android.sdk.ui.account.AccountCreateTask;

final class AccountSelectCallback implements AccountCreateTask.Listener {

    final LiveCreateView liveCreateView;

    AccountSelectCallback(LiveCreateView liveCreateView) {
        this.liveCreateView = liveCreateView;
    }

    @Override
    public void onSuccess(ViewTransition account) {
        // Stored before the channel list request so that later steps, such as the default title
        // and description and onChannelsSelected, can read it.
        liveCreateView.selectedAccount = account;
        liveCreateView.accountNameView.setText(account.getNickname());
        final ChannelListTask channelListTask = new ChannelListTask(liveCreateView.session, liveCreateView.handler, new OneShotExecutor<>(liveCreateView.session));
        channelListTask.setListener(new ChannelMoveCallback(liveCreateView));
        channelListTask.execute();
    }

    @Override
    public void onError(ApiErrors.ApiErrorCode errorCode) {
        if (liveCreateView.errorListener != null) {
            liveCreateView.errorListener.onRequestError(errorCode);
        }
    }
}
