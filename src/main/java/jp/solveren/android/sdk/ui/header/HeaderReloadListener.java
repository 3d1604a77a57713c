package jp.solveren.android.sdk.ui.header;

/**
 * Receives the header reload button of the screen being shown.
 */
public interface HeaderReloadListener {

    /**
     * 更新ボタンが押されたときに呼ばれます。
     */
    void onReload();
}
