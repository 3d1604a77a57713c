/*
 * Animation listener attached in setNextAnimation, used by pushView and pushAndReplace, to the
 * slide-in animation. It forwards start and end to the incoming screen's onShowStart and
 * onShowEnd.
 */
package jp.solveren.android.sdk.ui;

import android.view.animation.Animation;

final class NextInAnimationListener implements Animation.AnimationListener {

    final ViewControllerContainer parent;

    final HeaderButtonView        view;

    NextInAnimationListener(ViewControllerContainer parent, HeaderButtonView view) {
        this.parent = parent;
        this.view   = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.onShowEnd();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        view.onShowStart();
    }
}
