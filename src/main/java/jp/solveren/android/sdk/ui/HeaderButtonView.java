/*
 * Base layout for screens hosted in the SDK dialog. It keeps the set of header buttons a screen
 * has enabled and declares four callbacks that the dialog's show and close animation listeners
 * call at the start and end of each animation.
 */
package jp.solveren.android.sdk.ui;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.EnumSet;

public abstract class HeaderButtonView extends FrameLayout {

    /**.有効なヘッダーボタンを扱うフィールド */
    private EnumSet<HeaderButton> headerButtons = EnumSet.noneOf(HeaderButton.class);

    /**.ヘッダーボタン*/
    public enum HeaderButton {

        /**."Home as Up"ボタン */
        HOME_AS_UP,

        /**.更新ボタン */
        REFRESH,
    }

    /**.コンストラクタ */
    public HeaderButtonView(Context context) {
        super(context);
    }

    /**.指定されたヘッダーボタンを有効にするメソッド */
    public void setHeaderButtonEnabled(HeaderButton button) {

        //.未登録の場合のみ追加
        if (!headerButtons.contains(button)) {
            // The set starts empty, so every button is off until it is enabled. Enabling or
            // disabling the same button twice has no further effect.
            headerButtons.add(button);
        }
    }

    /**.指定されたヘッダーボタンを無効にするメソッド */
    public void setHeaderButtonDisabled(HeaderButton button) {

        //.登録済みの場合のみ削除
        if (headerButtons.contains(button)) {
            headerButtons.remove(button);
        }
    }

    /**.指定されたヘッダーボタンが有効になっているかどうかを取得するメソッド */
    public final boolean isHeaderButtonEnabled(HeaderButton button) {
        // Subclasses cannot override this check, so the set is the only source of a button's
        // state.
        return headerButtons.contains(button);
    }

    /**.コンテンツ表示開始されたときに呼ばれるメソッド */
    public abstract void onShowStart();

    /**.コンテンツ表示完了されたときに呼ばれるメソッド */
    public abstract void onShowEnd();

    /**.コンテンツ非表示が開始されたときに呼ばれるメソッド */
    public abstract void onHideStart();

    /**.コンテンツ非表示が完了したときに呼ばれるメソッド */
    public abstract void onHideEnd();
}
