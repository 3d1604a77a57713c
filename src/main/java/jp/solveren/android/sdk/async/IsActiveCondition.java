/*
 * Publish operation allowed when PublishController.isSessionActive reports the owner's session
 * active; IsInactiveCondition is its exact negation.
 */
package jp.solveren.android.sdk.async;

final class IsActiveCondition extends PublishController.PublishOperation
{
    IsActiveCondition(String name)
    {
        super(name);
    }

    @Override
    final boolean isAllowed(PublishController owner)
    {
        return PublishController.isSessionActive(owner);
    }
}
