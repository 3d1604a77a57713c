/*
 * Runnable that asks the owner to create a LiveWalkthroughView with a new comment listener and the
 * stored playback flag, attaches a WalkthroughEventListener, and shows the view through
 * PublishController.showView.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.ui.LiveWalkthroughView;

final class ShowPlayerTask implements Runnable
{
    final PublishController owner;
    
    final boolean playbackEnabled;
    
    ShowPlayerTask(PublishController owner, boolean playbackEnabled)
    {
        super();
        this.owner = owner;
        this.playbackEnabled = playbackEnabled;
    }
    
    @Override
    public final void run()
    {
        final LiveWalkthroughView view;
        view = owner.createWalkthroughView(owner.activity, owner.sdkContext, owner.handler,
                owner.createCommentListener(), playbackEnabled);
        // The listener gets this task so it can reach the PublishController as owner.owner.
        view.setEventListener(new WalkthroughEventListener(this));
        PublishController.showView(owner, view);
    }
}
