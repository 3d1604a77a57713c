/*
 * An ImageView used as a two-state button: the checked flag picks which of two styled drawables is
 * shown, and performClick flips it.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import jp.solveren.android.sdk.R;

/**
 * SNS投稿のON/OFFを切り替えるボタンです。
 * A tap flips the state before the click listener runs, so the listener reads the new state.
 */
public class SdkLiveSnsToggleButton extends ImageView {

    private final Drawable checkedSrc;

    private final Drawable uncheckedSrc;

    private boolean checked;

    public SdkLiveSnsToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both drawables and the starting state come from the SdkToggleButton attributes. The
        // state defaults to unchecked, and a missing drawable attribute leaves that state with no
        // image.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SdkToggleButton);
        checkedSrc = a.getDrawable(R.styleable.SdkToggleButton_checked_src);
        uncheckedSrc = a.getDrawable(R.styleable.SdkToggleButton_unchecked_src);
        final boolean initial = a.getBoolean(R.styleable.SdkToggleButton_state_checked, false);
        a.recycle();
        setClickable(true);
        setChecked(initial);
    }

    /**
     * @return ONであればtrue
     */
    public boolean isOn() {
        return checked;
    }

    /**
     * Called from code, it only swaps the image; no click listener runs.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        setImageDrawable(checked ? checkedSrc : uncheckedSrc);
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        return super.performClick();
    }
}
