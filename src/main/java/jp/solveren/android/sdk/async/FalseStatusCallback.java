/*
 * Session callback that reports publishing as false to PublishController.updatePublishingState,
 * whatever state it receives, along with the stored completion listener.
 */
package jp.solveren.android.sdk.async;

final class FalseStatusCallback implements StreamSession.Callback
{
    final PublishController owner;
    
    /**
     * Listener passed on unchanged with every state change.
     */
    final NicoNico2.CompletionListener callback;
    
    FalseStatusCallback(PublishController owner, NicoNico2.CompletionListener callback)
    {
        super();
        this.owner = owner;
        this.callback = callback;
    }
    
    @Override
    public final void onPublishingStateChanged(boolean publishing)
    {
        // the argument is ignored
        PublishController.updatePublishingState(owner, false, callback);
    }
}
