/*
 * Publish operation allowed only when the signer's service types include LIVE; an empty
 * collection, or one holding only other types, denies it.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.domain.service.ServiceType;

final class IsLiveCondition extends PublishController.PublishOperation
{
    IsLiveCondition(String name)
    {
        super(name);
    }
    
    @Override
    final boolean isAllowed(PublishController owner)
    {
        return owner.sdkContext.getSigner().getServiceTypes().contains(ServiceType.LIVE);
    }
}
