/*
 * Publish operation whose check ignores the owner and tests only the ratio fixed at construction:
 * 0.0 and 1.0 pass, while 1.5, -0.1 and NaN fail.
 */
package jp.solveren.android.sdk.async;

final class IsValidRatioCondition extends PublishController.PublishOperation
{
    final float ratio;
    
    IsValidRatioCondition(String name, float ratio)
    {
        super(name);
        this.ratio = ratio;
    }

    @Override
    final boolean isAllowed(PublishController owner)
    {
        return ratio >= 0.0f && ratio <= 1.0f;
    }
}
