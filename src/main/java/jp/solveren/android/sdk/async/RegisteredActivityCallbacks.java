package jp.solveren.android.sdk.async;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered for the controller's whole life. When the controller's activity is destroyed, it
 * unregisters itself and puts the SDK holder back to the default instance, so that the next
 * initialize2 builds a controller for the new activity.
 */
final class RegisteredActivityCallbacks implements Application.ActivityLifecycleCallbacks
{
    final PublishController owner;

    RegisteredActivityCallbacks(PublishController owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void onActivityDestroyed(Activity activity)
    {
        // Only the controller's own activity counts; other activities of the application can be
        // destroyed without touching the SDK.
        if (activity == owner.activity)
        {
            // Unregistering drops the application's hold on this callback and its controller.
            // Otherwise both would outlive the activity.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            NicoNico2.reset();
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        // do nothing
    }

    @Override
    public final void onActivityStarted(Activity activity)
    {
        // do nothing
    }

    @Override
    public final void onActivityResumed(Activity activity)
    {
        // do nothing
    }

    @Override
    public final void onActivityPaused(Activity activity)
    {
        // do nothing
    }

    @Override
    public final void onActivityStopped(Activity activity)
    {
        // do nothing
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
        // do nothing
    }
}
