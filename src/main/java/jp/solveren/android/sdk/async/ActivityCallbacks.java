/*
 * Ties a PublishController's live session to the lifecycle of the one activity the controller
 * stores. Pausing that activity stops publishing and capture, then queues a task on the owner's
 * handler that hides the live menu. Resuming it restarts publishing and capture only as far as the
 * session's resume settings allow. Destroying it unregisters the owner's lifecycle callbacks.
 * Events from any other activity are ignored, and create, start, stop and save-state events do
 * nothing. The owner's started flag records whether the callbacks are registered;
 * WalkthroughEventListener sets it when registering them and this class clears it.
 */
package jp.solveren.android.sdk.async;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks
{
    /**
     * Controller whose activity, live session, handler, settings and started flag these callbacks
     * read and change.
     */
    final PublishController owner;
    
    ActivityCallbacks(PublishController owner)
    {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        // do nothing
    }

    @Override
    public final void onActivityDestroyed(Activity activity)
    {
        // Identity comparison, so only the exact activity instance stored in the owner counts.
        if (activity == owner.activity)
        {
            // Checked so unregistering happens only while registered; clearing started lets a
            // later live creation register the callbacks again.
            if (owner.started)
            {
                final Application application = owner.activity.getApplication();
                application.unregisterActivityLifecycleCallbacks(owner.lifecycleCallbacks);
                owner.started = false;
            }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity)
    {
        if (activity == owner.activity)
        {
            if (owner.liveSession != null)
            {
                owner.liveSession.stopPublishing(null);
                owner.liveSession.pauseCapture();
                owner.liveSession.isLoaded();
                // Menu hiding is posted rather than done inline, so it runs on the owner's handler
                // after this callback returns.
                owner.handler.post(new PausedTask(this));
            }
        }
    }

    @Override
    public final void onActivityResumed(Activity activity)
    {
        if (activity == owner.activity)
        {
            if (owner.liveSession != null)
            {
                // Publishing and capture are each gated by their own resume setting, so one can
                // restart without the other.
                if (owner.sdkContext.getClock().getSession().getResumeSettings().isPublishingResumable())
                {
                    owner.liveSession.startPublishing(null);
                }
                if (owner.sdkContext.getClock().getSession().getResumeSettings().isCaptureResumable())
                {
                    owner.liveSession.resumeCapture();
                }
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
        // do nothing
    }

    @Override
    public final void onActivityStarted(Activity activity)
    {
        // do nothing
    }

    @Override
    public final void onActivityStopped(Activity activity)
    {
        // do nothing
    }
}
