package jp.solveren.android.sdk.core.network.settings;

/**
 * SDKの画面とリクエストの状態。
 * Dialog states (NONE, INITIAL, DEFAULT, SHOWING, LOGOUT) and the send status of the hello
 * request (UPDATE_REQUIRED, SENT, FAILED) are kept under this one type.
 */
public enum ConfirmAction {

    /** 状態なし */
    NONE,

    /** 初期状態 */
    INITIAL,

    /** 通常の状態 */
    DEFAULT,

    /** SDKの画面を表示中 */
    SHOWING,

    /** ログアウト */
    LOGOUT,

    /** 送信が必要 */
    UPDATE_REQUIRED,

    /** 送信済み */
    SENT,

    /** 送信に失敗 */
    FAILED
}
