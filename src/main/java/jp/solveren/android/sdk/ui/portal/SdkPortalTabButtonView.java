/*
 * Tab button built from an inflated layout with a title; besides the normal selected state,
 * selection switches the title to bold.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.solveren.android.sdk.R;

public class SdkPortalTabButtonView extends FrameLayout {
    private final TextView titleView;

    public SdkPortalTabButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.niconico_sdk_prefix_portal_tabview_button, this);
        this.titleView = (TextView) findViewById(R.id.niconico_sdk_prefix_portal_tabview_button_title);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // A null typeface keeps the default family and changes only the style, giving bold when
        // selected and normal weight otherwise.
        titleView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * ボタンに表示するタイトルをリソースIDで設定するメソッド
     */
    public void setTitle(int title) {
        // The int is a string resource ID, which TextView.setText(int) looks up; it is not a
        // number to display.
        titleView.setText(title);
    }
}
