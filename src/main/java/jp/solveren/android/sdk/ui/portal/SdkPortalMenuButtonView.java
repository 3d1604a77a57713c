/*
 * Draws a three-line menu button and animates it between a menu look and a close look. The
 * constructor inflates the three line views and stores the top and bottom lines' initial Y
 * translations from the layout. setStatus builds a 300 ms animation set for each line: the outer
 * lines slide back by their stored offset while rotating 45 degrees in opposite directions about
 * their own centres, and the middle line fades out. Returning to the menu state plays the same
 * steps in reverse. The button is made unclickable when the animations start, and a listener is
 * attached to the top line's animation.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import jp.solveren.android.sdk.R;

public class SdkPortalMenuButtonView extends FrameLayout {
    /**
     * Integer constants used in place of an enum; setStatus treats any value other than
     * STATE_CLOSE as the menu state.
     */
    public static final class MenuState {
        public static final int STATE_MENU = 1;
        public static final int STATE_CLOSE = 2;

        private static final int[] ALL_STATES = {
                STATE_MENU, STATE_CLOSE,
        };

        protected MenuState() {
            // enum情報保持用クラスのため、直接のインスタンス生成をさせない
        }
    }

    private final View lineCenter;
    private final View lineTop;
    private final View lineBottom;
    /**
     * The close animation moves each outer line by the negative of this value. For example, a top
     * line laid out at translationY -12 moves 12 px down, ending where it would sit with no
     * translation.
     */
    private final float bottomTranslation;
    private final float topTranslation;

    /**
     * Starts as STATE_MENU, so a first call with STATE_MENU returns immediately.
     */
    private int status = MenuState.STATE_MENU;

    public SdkPortalMenuButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.niconico_sdk_prefix_portal_menu_button, this);
        this.lineTop = findViewById(R.id.niconico_sdk_prefix_portal_menu_button_line_top);
        this.lineCenter = findViewById(R.id.niconico_sdk_prefix_portal_menu_button_line_center);
        this.lineBottom = findViewById(R.id.niconico_sdk_prefix_portal_menu_button_line_bottom);
        topTranslation = lineTop.getTranslationY();
        bottomTranslation = lineBottom.getTranslationY();
    }

    /**
     * MenuButtonの状態を変更するメソッド。
     *
     * @param status {@link MenuState}に定義された定数値のいずれかが入る
     */
    public void setStatus(int status) {
        // Repeating the current state returns early, so no animation restarts from its beginning
        // and clickability is left unchanged.
        if (this.status == status) {
            return;
        }

        this.status = status;

        AnimationSet top = new AnimationSet(true);
        top.setDuration(300L);
        // Fill-after keeps each line in its end pose. View animations do not change the real
        // properties, so without it the lines would snap back after 300 ms.
        top.setFillAfter(true);
        // Pivots use the current size, so the button must be laid out first; otherwise the
        // rotation turns about the corner at (0,0).
        float pivotXTop = lineTop.getWidth() / 2f;
        float pivotYTop = lineTop.getHeight() / 2f;
        if (status == MenuState.STATE_CLOSE) {
            top.addAnimation(new TranslateAnimation(0, 0, 0, -topTranslation));
            top.addAnimation(new RotateAnimation(0, -45, pivotXTop, pivotYTop));
        } else {
            // The reverse path starts from the translated and rotated pose and returns to the
            // layout values, mirroring the close path exactly.
            top.addAnimation(new TranslateAnimation(0, 0, -topTranslation, 0));
            top.addAnimation(new RotateAnimation(-45, 0, pivotXTop, pivotYTop));
        }

        AnimationSet bottom = new AnimationSet(true);
        bottom.setDuration(300L);
        bottom.setFillAfter(true);
        float pivotXBottom = lineBottom.getWidth() / 2f;
        float pivotYBottom = lineBottom.getHeight() / 2f;
        if (status == MenuState.STATE_CLOSE) {
            bottom.addAnimation(new TranslateAnimation(0, 0, 0, -bottomTranslation));
            bottom.addAnimation(new RotateAnimation(0, 45, pivotXBottom, pivotYBottom));
        } else {
            bottom.addAnimation(new TranslateAnimation(0, 0, -bottomTranslation, 0));
            bottom.addAnimation(new RotateAnimation(45, 0, pivotXBottom, pivotYBottom));
        }

        AnimationSet center = new AnimationSet(true);
        center.setDuration(300L);
        center.setFillAfter(true);
        center.setRepeatMode(Animation.REVERSE);
        center.setFillEnabled(true);
        if (status == MenuState.STATE_CLOSE) {
            center.addAnimation(new AlphaAnimation(1f, 0));
        } else {
            center.addAnimation(new AlphaAnimation(0, 1f));
        }

        lineTop.startAnimation(top);
        lineCenter.startAnimation(center);
        lineBottom.startAnimation(bottom);

        // All three sets share the 300 ms duration, so the end of the top line's animation also
        // marks the end of the whole transition.
        setClickable(false);
        top.setAnimationListener(new ButtonClickableAnimationListener(this));
    }
}
