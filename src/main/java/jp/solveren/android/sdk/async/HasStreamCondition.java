/*
 * Publish operation allowed only while the owner holds a live session, which
 * WalkthroughEventListener sets when a live is created.
 */
package jp.solveren.android.sdk.async;

final class HasStreamCondition extends PublishController.PublishOperation
{
    HasStreamCondition(String name)
    {
        super(name);
    }

    @Override
    final boolean isAllowed(PublishController owner)
    {
        return owner.liveSession != null;
    }
}
