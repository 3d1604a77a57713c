/*
 * Makes the given menu button clickable when an animation it listens to ends. Start and repeat
 * events do nothing, so the button keeps its clickable state for the whole run of the animation.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.animation.Animation;

final class ButtonClickableAnimationListener implements Animation.AnimationListener {
    final SdkPortalMenuButtonView button;

    ButtonClickableAnimationListener(final SdkPortalMenuButtonView button) {
        this.button = button;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        button.setClickable(true);
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }
}
