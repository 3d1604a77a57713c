/*
 * Animation listener that, when an animation ends, tells the elastic view's listener that the view
 * has collapsed, if a listener is set; start and repeat events are ignored.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.animation.Animation;

final class CollapseEndListener implements Animation.AnimationListener {
    final SdkElasticView view;

    CollapseEndListener(SdkElasticView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Do nothing.
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Do nothing.
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (view.listener != null) {
            view.listener.onCollapse();
        }
    }
}
