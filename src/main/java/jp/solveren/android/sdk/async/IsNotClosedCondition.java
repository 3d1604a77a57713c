package jp.solveren.android.sdk.async;

/**
 * Denied once the owner reports it is destroyed.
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
