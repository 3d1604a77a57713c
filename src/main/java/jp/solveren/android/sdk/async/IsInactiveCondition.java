/*
 * Publish operation allowed only when PublishController.isSessionActive returns false for the
 * owner, the opposite of IsActiveCondition.
 */
package jp.solveren.android.sdk.async;

final class IsInactiveCondition extends PublishController.PublishOperation
{
    IsInactiveCondition(String name)
    {
        super(name);
    }

    @Override
    public final boolean isAllowed(PublishController owner)
    {
        return !PublishController.isSessionActive(owner);
    }
}
