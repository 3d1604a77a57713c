/*
 * Animation that shrinks an SdkElasticView from a given start height toward zero, then hides it
 * with GONE when the animation reaches its end.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * アニメーション(閉じる)
 */
final class CollapseAnimation extends Animation {
    final SdkElasticView view;
    final int startHeight;

    CollapseAnimation(SdkElasticView view, int startHeight) {
        super();
        this.view = view;
        this.startHeight = startHeight;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // On the last frame the height is left alone and the view is taken out of layout instead.
        // Example: startHeight 200 at time 0.25 gives 200 - 50 = 150.
        if (interpolatedTime == 1.0f) {
            view.setVisibility(View.GONE);
        } else {
            this.view.getLayoutParams().height = this.startHeight
                    - (int) (this.startHeight * interpolatedTime);
            this.view.requestLayout();
        }
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
