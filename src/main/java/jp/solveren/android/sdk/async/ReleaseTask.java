/*
 * Runnable that only calls onCompleted on its stored listener; the stored PublishController is
 * kept but never read.
 */
package jp.solveren.android.sdk.async;

final class ReleaseTask implements Runnable
{
    final PublishController owner;
    
    final NicoNico2.CompletionListener callback;
    
    ReleaseTask(PublishController owner, NicoNico2.CompletionListener callback)
    {
        super();
        this.owner = owner;
        this.callback = callback;
    }
    
    @Override
    public final void run()
    {
        callback.onCompleted();
    }
}
