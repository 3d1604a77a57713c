/*
 * EditText subclass with only the layout-inflation constructor, adding no behaviour of its own.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 生放送作成画面の入力欄です。
 */
public class SdkLiveCreateEditText extends EditText {

    public SdkLiveCreateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
