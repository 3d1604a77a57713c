package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.domain.service.ProgramType;

/**
 * Allowed only when the user's program types include LIVE.
 */
final class IsLiveCondition extends PublishController.PublishOperation
{
    IsLiveCondition(String name)
    {
        super(name);
    }
    
    @Override
    final boolean isAllowed(PublishController owner)
    {
        return owner.sdkContext.getUser().getProgramTypes().contains(ProgramType.LIVE);
    }
}
