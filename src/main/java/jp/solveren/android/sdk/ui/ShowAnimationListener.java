/*
 * Follows the dialog's show animation. It tells the captured HeaderButtonView that showing has
 * started. At the end it sets soft input to pan with the keyboard hidden, makes the height
 * WRAP_CONTENT and forces non-fullscreen, then notifies the view and after it the fragment's
 * ShownListener. When the view is null, only the window changes and the ShownListener call happen.
 */
package jp.solveren.android.sdk.ui;

import android.view.WindowManager;
import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {

    /**
     * Its dialog must already exist when the animation ends, since the end callback uses
     * getDialog().getWindow() directly.
     */
    final SdkDialogFragment fragment;
    final HeaderButtonView headerView;
    ShowAnimationListener(SdkDialogFragment fragment, HeaderButtonView headerView) {
        this.fragment = fragment;
        this.headerView = headerView;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    /**.アニメーション開始時に起動 */
    @Override
    public final void onAnimationStart(Animation animation) {

        //.ヘッダービューがnullでなければ
        if (headerView != null) {

            //.表示開始を通知
            headerView.onShowStart();
        }
    }

    /**.アニメーション終了時に起動 */
    @Override
    public final void onAnimationEnd(Animation animation) {

        //.ソフトキーボードを隠し、表示時はパンで調整
        fragment.getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //.ダイアログのレイアウトサイズを設定
        fragment.getDialog().getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        //.フルスクリーン表示を解除
        fragment.getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        //.nullでなければ
        if (headerView != null) {
            //.表示完了を通知
            headerView.onShowEnd();
        }

        //.nullでなければ
        if (fragment.shownListener != null) {
            //.ShownListenerに表示完了を通知
            fragment.shownListener.onShown();
        }
    }
}
