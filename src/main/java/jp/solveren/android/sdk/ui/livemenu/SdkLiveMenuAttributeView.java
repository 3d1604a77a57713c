package jp.solveren.android.sdk.ui.livemenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import jp.solveren.android.sdk.R;

/**
 * レイアウトの属性を伝えるための非表示のビュー。
 *
 * <p>レイアウトに書かれた {@code sw600dp} 属性 (大きな画面用のレイアウトならtrue) を保持する。</p>
 */
public final class SdkLiveMenuAttributeView extends View {

    private final boolean attributeEnabled;

    /**
     * レイアウトから生成するためのコンストラクタ。
     *
     * @param context コンテキスト
     * @param attrs   レイアウトの属性
     */
    public SdkLiveMenuAttributeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SdkLiveMenuAttributeView);
        // False when the layout leaves the attribute out.
        attributeEnabled = array.getBoolean(R.styleable.SdkLiveMenuAttributeView_sw600dp, false);
        // The TypedArray is recycled only after the value is read.
        array.recycle();
    }

    /**
     * 大きな画面用のレイアウトかどうか。
     *
     * @return {@code sw600dp} 属性がtrueならtrue
     */
    public boolean isAttributeEnabled() {

        return attributeEnabled;
    }
}
