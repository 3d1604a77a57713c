/*
 * Re-applies the system UI visibility flags captured in LiveMenuPopupWindow.showInContainer
 * whenever they change on the popup's content, so the popup keeps those flags.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.view.View;

/**
 * ポップアップウィンドウに適用するビジビリティモードを指定し続けるリスナー。
 *
 * <p>ポップアップウィンドウのビジビリティは固定される。</p>
 */
final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    final LiveMenuPopupWindow popup;

    final int systemUiVisibility;

    SystemUiVisibilityListener(LiveMenuPopupWindow popup, int systemUiVisibility) {

        this.popup = popup;
        this.systemUiVisibility = systemUiVisibility;
    }

    /**
     * ビジビリティを指定し続ける。
     *
     * @param visibility 便宜上のパラメータ(実際には使用しない)
     */
    @Override
    public final void onSystemUiVisibilityChange(int visibility) {

        // The content view is looked up on each change, so the flags go to whatever content the
        // popup holds now.
        popup.getContentView().setSystemUiVisibility(systemUiVisibility);
    }
}
