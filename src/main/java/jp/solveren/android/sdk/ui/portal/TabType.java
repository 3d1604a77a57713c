/*
 * Holds int tab constants with only two distinct values, 0 and 1; SortPresenter uses ON_AIR as its
 * default tab.
 */
package jp.solveren.android.sdk.ui.portal;

/**
 * タブの種別を表す定数です。
 * 放送中は左のタブ、放送終了は右のタブに表示されるため、ON_AIRはLEFTと、CLOSEDはRIGHTと同じ値です。
 */
public final class TabType {

    public static final int LEFT = 0;

    public static final int RIGHT = 1;

    public static final int ON_AIR = LEFT;

    public static final int CLOSED = RIGHT;

    private TabType() {
        // 定数保持用クラスのため、直接のインスタンス生成をさせない
    }
}
