/*
 * Publish operation allowed only while the owner has no dialog of any kind, as hasAnyDialog
 * reports.
 */
package jp.solveren.android.sdk.async;

final class IsNotSuspendedCondition extends PublishController.PublishOperation
{
    IsNotSuspendedCondition(String name)
    {
        super(name);
    }

    @Override
    final boolean isAllowed(PublishController owner)
    {
        return !owner.hasAnyDialog();
    }
}
