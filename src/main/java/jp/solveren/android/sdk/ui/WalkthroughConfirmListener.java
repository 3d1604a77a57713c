package jp.solveren.android.sdk.ui;

/**
 * ライブ配信ウォークスルー画面の確認を実行したときに通知を受け取るためのリスナー.
 */
interface WalkthroughConfirmListener {
    /**
     * ライブ配信ウォークスルー画面の確認が実行されたときに呼び出されます.
     */
    void onWalkthroughConfirmed();
}
