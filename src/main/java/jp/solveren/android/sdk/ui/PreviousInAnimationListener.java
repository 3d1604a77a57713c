/*
 * Animation listener that popView attaches to its slide-in animation. It forwards the animation's
 * start and end to the screen being revealed below, through that screen's onShowStart and
 * onShowEnd.
 */
package jp.solveren.android.sdk.ui;

import android.view.animation.Animation;

final class PreviousInAnimationListener implements Animation.AnimationListener {

    final ViewControllerContainer parent;

    final HeaderButtonView        view;

    PreviousInAnimationListener(ViewControllerContainer parent, HeaderButtonView view) {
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
