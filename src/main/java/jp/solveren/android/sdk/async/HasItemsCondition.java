/*
 * Publish operation allowed only when the signer in the owner's SDK context reports at least one
 * service type.
 */
package jp.solveren.android.sdk.async;

import java.util.Collection;

final class HasItemsCondition extends PublishController.PublishOperation
{
    HasItemsCondition(String name)
    {
        super(name);
    }

    @Override
    final boolean isAllowed(PublishController owner)
    {
        final Collection contents = owner.sdkContext.getSigner().getServiceTypes();
        final int count = contents.size();
        // An empty collection gives a count of 0 and so false.
        return count > 0;
    }
}
