package jp.solveren.android.sdk.async;

/**
 * Denied while the owner's program is still going (its session is active).
 */
final class IsNotClosedCondition extends PublishController.PublishOperation
{
    IsNotClosedCondition(String name)
    {
        super(name);
    }

    @Override
    final boolean isAllowed(PublishController owner)
    {
        return !PublishController.isSessionActive(owner);
    }
}
