package jp.solveren.android.sdk;

/**
 * 配信映像へのカメラ映像の配置です。
 */
public enum NicoSolveRenCompositionLayoutPattern {

    /** 縦長の画面の中央に全高で配置 */
    PortraitCenter,

    /** 横長の画面の左上に配置 */
    LandscapeTopLeft
}
