/*
 * Animation that grows an SdkElasticView from zero toward a target height, reports every frame to
 * the view's listener, and leaves the view sized by WRAP_CONTENT at the end.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * アニメーション(展開)
 */
final class ExpandAnimation extends Animation {
    final SdkElasticView view;
    final int targetHeight;

    ExpandAnimation(SdkElasticView view, int targetHeight) {
        super();
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // On the last frame the fixed height is replaced by WRAP_CONTENT, so the view sizes to its
        // content rather than to the target. Example: targetHeight 300 at time 0.5 gives 150.
        if (interpolatedTime == 1.0f) {
            this.view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            this.view.getLayoutParams().height = (int) (this.targetHeight * interpolatedTime);
        }
        // onToggle fires on every frame, including the last one, not once per animation.
        if (view.listener != null) {
            view.listener.onToggle();
        }
        this.view.requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
