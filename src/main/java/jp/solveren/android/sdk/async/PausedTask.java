/*
 * Runnable posted when the owner's activity pauses; it hides the live menu, checking isShowing
 * first so an already hidden menu is left alone.
 */
package jp.solveren.android.sdk.async;

final class PausedTask implements Runnable
{
    final ActivityCallbacks owner;
    
    PausedTask(ActivityCallbacks owner)
    {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void run()
    {
        if (owner.owner.liveMenu.isShowing())
        {
            owner.owner.liveMenu.hide();
        }
    }
}
