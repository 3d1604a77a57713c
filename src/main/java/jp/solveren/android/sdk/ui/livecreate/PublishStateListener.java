/*
 * Handles the end of the news dialog step in the same way whether there was no news or the dialog
 * was dismissed. The session's confirm action picks what to load next, then the start button is
 * updated.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.core.network.settings.ConfirmAction;
import jp.solveren.android.sdk.ui.dialog.NewsDialogManager;

/**
 * Listener for NewsDialogManager
 */
final class PublishStateListener implements NewsDialogManager.NewsDialogManagerListener {

    final ServiceProvider session;
    final LiveCreateView owner;

    PublishStateListener(LiveCreateView liveCreateView, ServiceProvider session) {
        this.owner = liveCreateView;
        this.session = session;
    }

    @Override
    public final void onNoNews() {
        // With no confirm action pending the channels are fetched; any other value goes straight
        // to loading live info.
        if (session.getClock().getConfirmAction() == ConfirmAction.NONE) {
            owner.fetchChannels();
        } else {
            LiveCreateView.fetchLiveInfo(owner);
        }
        // Runs in both branches, right after the next load has been started.
        LiveCreateView.updateStartButton(owner);
    }

    @Override
    public final void onDismissed() {
        if (session.getClock().getConfirmAction() == ConfirmAction.NONE) {
            owner.fetchChannels();
        } else {
            LiveCreateView.fetchLiveInfo(owner);
        }
        LiveCreateView.updateStartButton(owner);
    }
}
