/*
 * Publish operation allowed when the owner's live session reports ready; liveSession must already
 * be set.
 */
package jp.solveren.android.sdk.async;

final class IsReadyCondition extends PublishController.PublishOperation
{
    IsReadyCondition(String name)
    {
        super(name);
    }

    @Override
    final boolean isAllowed(PublishController owner)
    {
        return owner.liveSession.isReady();
    }
}
