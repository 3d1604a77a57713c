package jp.solveren.android.sdk.ui.livecreate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * 詳細設定の伸縮するViewです。
 * Opens and closes its content with ExpandAnimation / CollapseAnimation; the end listeners tell
 * the listener when an animation is over.
 */
public class SdkElasticView extends LinearLayout {

    /** アニメーションの時間(ミリ秒) */
    private static final long DURATION = 200;

    /**
     * Null until setListener is called; the animations and their end listeners check for null.
     */
    Listener listener;

    public SdkElasticView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children stack top to bottom.
        setOrientation(VERTICAL);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * 開いていれば閉じ、閉じていれば開きます。
     */
    public void toggle() {
        // Visibility is the open state: VISIBLE means open. expand sets VISIBLE as its animation
        // starts, so a toggle during an expand collapses.
        if (getVisibility() == View.VISIBLE) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * 展開します。既に開いていれば何もしません。
     */
    public void expand() {
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        final View parent = (View) getParent();
        // With a known parent width the content is measured at that width, so wrapped text gives
        // its real height. Otherwise the width is unbounded.
        final int width = parent != null ? parent.getWidth() : 0;
        measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Starts from zero height so the content grows into view.
        getLayoutParams().height = 0;
        setVisibility(View.VISIBLE);
        // Grows to the height just measured, with the height left unbounded.
        final Animation animation = new ExpandAnimation(this, getMeasuredHeight());
        animation.setDuration(DURATION);
        animation.setAnimationListener(new ExpandEndListener(this));
        startAnimation(animation);
    }

    /**
     * 折りたたみます。既に閉じていれば何もしません。
     */
    public void collapse() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        // Shrinks from the last measured height, which expand set when it ran.
        final Animation animation = new CollapseAnimation(this, getMeasuredHeight());
        animation.setDuration(DURATION);
        animation.setAnimationListener(new CollapseEndListener(this));
        startAnimation(animation);
    }

    /**
     * 伸縮のイベントを受け取るリスナーです。
     */
    public interface Listener {
        /** Called on each frame of the expand animation. */
        void onToggle();

        /** Called when the expand animation is over. */
        void onExpand();

        /** Called when the collapse animation is over. */
        void onCollapse();
    }
}
