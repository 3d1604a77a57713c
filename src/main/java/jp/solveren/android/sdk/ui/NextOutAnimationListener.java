/*
 * Animation listener attached in setNextAnimation, used by pushView and pushAndReplace, to the
 * slide-out animation. It forwards start and end to the outgoing screen's onHideStart and
 * onHideEnd.
 */
package jp.solveren.android.sdk.ui;

import android.view.animation.Animation;

final class NextOutAnimationListener implements Animation.AnimationListener {

    final ViewControllerContainer parent;

    final HeaderButtonView        view;

    NextOutAnimationListener(ViewControllerContainer parent, HeaderButtonView view) {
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
