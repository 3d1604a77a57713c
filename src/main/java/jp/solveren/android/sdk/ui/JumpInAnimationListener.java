/*
 * Animation listener that ViewControllerContainer attaches in setPrevAnimation, which jumpToTag
 * uses, to the slide-in animation. It forwards the animation's start and end to the incoming
 * screen's onShowStart and onShowEnd.
 */
package jp.solveren.android.sdk.ui;

import android.view.animation.Animation;

final class JumpInAnimationListener implements Animation.AnimationListener {

    final ViewControllerContainer parent;

    final HeaderButtonView        view;

    JumpInAnimationListener(ViewControllerContainer parent, HeaderButtonView view) {
        this.parent = parent;
        this.view   = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.onShowEnd();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Nothing to do
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        view.onShowStart();
    }
}
