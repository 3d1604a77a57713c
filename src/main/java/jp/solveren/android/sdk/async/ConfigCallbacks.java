/*
 * Receives configuration changes for a PublishController and hands each one to a ConfigChangeTask
 * posted on the owner's handler; low-memory calls do nothing.
 */
package jp.solveren.android.sdk.async;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

final class ConfigCallbacks implements ComponentCallbacks
{
    final PublishController owner;
    
    ConfigCallbacks(PublishController owner)
    {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onConfigurationChanged(Configuration newConfig)
    {
        // Posting defers the menu update until after this callback returns.
        owner.handler.post(new ConfigChangeTask(this, newConfig));
    }

    @Override
    public final void onLowMemory()
    {
        // do nothing
    }
}
