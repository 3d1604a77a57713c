/*
 * Runnable that passes its stored message to showError on the configuration, reached through the
 * listener, the player task and then the PublishController.
 */
package jp.solveren.android.sdk.async;

final class ErrorPostTask implements Runnable
{
    final WalkthroughEventListener owner;
    
    final String message;
    
    ErrorPostTask(WalkthroughEventListener owner, String message)
    {
        super();
        this.owner = owner;
        this.message = message;
    }
    
    @Override
    public final void run()
    {
        owner.owner.owner.configuration.showError(message);
    }
}
