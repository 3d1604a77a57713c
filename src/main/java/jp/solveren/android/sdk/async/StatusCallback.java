/*
 * Session callback that forwards each reported publishing state, true or false, to
 * PublishController.updatePublishingState with the stored listener; FalseStatusCallback differs
 * only in always passing false.
 */
package jp.solveren.android.sdk.async;

final class StatusCallback implements StreamSession.Callback
{
    final PublishController owner;
    
    final NicoNico2.CompletionListener callback;
    
    StatusCallback(PublishController owner, NicoNico2.CompletionListener callback)
    {
        super();
        this.owner = owner;
        this.callback = callback;
    }
    
    @Override
    public final void onPublishingStateChanged(boolean publishing)
    {
        PublishController.updatePublishingState(owner, publishing, callback);
    }
}
