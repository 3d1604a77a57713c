/*
 * Animation listener that popView attaches to its slide-out animation. It forwards start and end
 * to the screen being removed, through onHideStart and onHideEnd, before the container discards
 * it.
 */
package jp.solveren.android.sdk.ui;

import android.view.animation.Animation;

final class PreviousOutAnimationListener implements Animation.AnimationListener {

    final ViewControllerContainer parent;

    final HeaderButtonView        view;

    PreviousOutAnimationListener(ViewControllerContainer parent, HeaderButtonView view) {
        this.parent = parent;
        this.view   = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.onHideEnd();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        view.onHideStart();
    }
}
