/*
 * Publish operation allowed only while the owner's liveSupport field is non-null.
 */
package jp.solveren.android.sdk.async;

final class HasSessionCondition extends PublishController.PublishOperation
{
    HasSessionCondition(String name)
    {
        super(name);
    }

    @Override
    final boolean isAllowed(PublishController owner)
    {
        return owner.liveSupport != null;
    }
}
