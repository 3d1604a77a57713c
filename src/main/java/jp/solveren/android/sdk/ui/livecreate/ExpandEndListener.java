/*
 * Animation listener that, once an animation ends, tells the elastic view's listener that the view
 * is expanded, if a listener is set; start and repeat events do nothing.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.animation.Animation;

final class ExpandEndListener implements Animation.AnimationListener {
    final SdkElasticView view;

    ExpandEndListener(SdkElasticView view) {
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
            view.listener.onExpand();
        }
    }
}
