/*
 * Publish operation allowed only while the owner shows no visible dialog, as hasVisibleDialog
 * reports.
 */
package jp.solveren.android.sdk.async;

final class IsNotWorkingCondition extends PublishController.PublishOperation
{
    IsNotWorkingCondition(String name)
    {
        super(name);
    }

    @Override
    final boolean isAllowed(PublishController owner)
    {
        return !owner.hasVisibleDialog();
    }
}
