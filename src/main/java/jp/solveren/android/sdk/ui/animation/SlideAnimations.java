package jp.solveren.android.sdk.ui.animation;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations for screen changes. Each call returns a new instance, so a listener set on one
 * never reaches another.
 */
public final class SlideAnimations {

    /** 画面遷移アニメーションの時間 (ms) */
    private static final long DURATION = 300;

    private SlideAnimations() {
    }

    public static Animation slideInFromRight() {
        // Values are fractions of the view's own width. With 1.0 a 720 px wide view starts at x =
        // +720, just off the right edge.
        return slide(1.0f, 0.0f, 0.0f, 0.0f);
    }

    public static Animation slideOutToLeft() {
        return slide(0.0f, -1.0f, 0.0f, 0.0f);
    }

    public static Animation slideInFromLeft() {
        return slide(-1.0f, 0.0f, 0.0f, 0.0f);
    }

    public static Animation slideOutToRight() {
        return slide(0.0f, 1.0f, 0.0f, 0.0f);
    }

    public static Animation slideInFromBottom() {
        return slide(0.0f, 0.0f, 1.0f, 0.0f);
    }

    public static Animation slideOutToBottom() {
        // No fill-after is set, so the view returns to its place when the animation ends unless it
        // is hidden.
        return slide(0.0f, 0.0f, 0.0f, 1.0f);
    }

    /** Moves by fractions of the view's own size. */
    private static Animation slide(float fromX, float toX, float fromY, float toY) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }
}
