/*
 * Runnable that passes a stored configuration to the owner's live menu and, only if the menu
 * returns true, recomputes statistics through PublishController.updateStatistics.
 */
package jp.solveren.android.sdk.async;

import android.content.res.Configuration;

final class ConfigChangeTask implements Runnable
{
    /**
     * Reached as owner.owner to get at the PublishController and its live menu.
     */
    final ConfigCallbacks owner;
    
    final Configuration configuration;
    
    ConfigChangeTask(ConfigCallbacks owner, Configuration configuration)
    {
        super();
        this.owner = owner;
        this.configuration = configuration;
    }
    
    @Override
    public final void run()
    {
        if (owner.owner.liveMenu.onConfigurationChanged(configuration))
        {
            PublishController.updateStatistics(owner.owner);
        }
    }
}
