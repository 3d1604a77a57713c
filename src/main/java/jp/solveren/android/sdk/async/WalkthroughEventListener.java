/*
 * Handles walkthrough view events for the PublishController, reached through its ShowPlayerTask. A
 * received token string is posted to the handler and passed to the configuration's showError. When
 * a live is created, the program id is stored in the clock's session and a new StreamSession is
 * built for the program, stream and ticket. The activity lifecycle callbacks are registered once.
 * Recent comments are then cleared, the configuration is reset and the live menu is pointed at the
 * program.
 */
package jp.solveren.android.sdk.async;

import android.app.Application;

import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.core.api.live.LiveSummary;
import jp.solveren.android.sdk.core.api.live.LiveTicket;
import jp.solveren.android.sdk.ui.LiveWalkthroughView;

final class WalkthroughEventListener implements LiveWalkthroughView.EventListener
{
    final ShowPlayerTask owner;
    
    WalkthroughEventListener(ShowPlayerTask owner)
    {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onTokenReceived(String userToken)
    {
        owner.owner.handler.post(new ErrorPostTask(this, userToken));
    }
    
    @Override
    public final void onLiveCreated(ChannelInfo program, LiveSummary stream, LiveTicket ticket)
    {
        owner.owner.sdkContext.getClock().getSession().setProgramId(program.getId());
        // Replaces any earlier live session; liveSupport is dereferenced for its supported flag,
        // so it must be non-null at this point.
        owner.owner.liveSession = new StreamSession(owner.owner.activity, owner.owner.sdkContext,
                program,
                stream,
                ticket,
                PublishController.createChannelListener(owner.owner),
                owner.owner.statistics,
                owner.owner.isLive(),
                PublishController.isPermissionRequested(owner.owner, "android.permission.ACCESS_NETWORK_STATE"),
                new BooleanFlag(owner.owner.liveSupport.isSupported()));
        // The started flag prevents registering the callbacks twice; ActivityCallbacks clears it
        // on destroy so a later live can register again.
        if (!owner.owner.started)
        {
            final Application application = owner.owner.activity.getApplication();
            application.registerActivityLifecycleCallbacks(owner.owner.lifecycleCallbacks);
            owner.owner.started = true;
        }
        // Comments from a previous program are dropped before the new program's id reaches the
        // menu.
        owner.owner.recentComments.clear();
        owner.owner.configuration.resetState();
        owner.owner.liveMenu.setProgramId(program.getId());
    }
}
