package jp.solveren.android.sdk.ui.livemenu;

import android.view.animation.Animation;

/**
 * メニュー表示アニメーションのリスナー。
 */
final class MenuShowAnimationListener implements Animation.AnimationListener {

    /**
     * The menu is read when the animation ends, so it must still be usable at that point.
     */
    final LiveMenuPanel menu;
    final boolean shouldNotify;
    final int targetPage;

    MenuShowAnimationListener(LiveMenuPanel menu, boolean shouldNotify, int targetPage) {

        this.menu = menu;
        this.shouldNotify = shouldNotify;
        this.targetPage = targetPage;
    }

    /**
     * アニメーション終了時の処理。
     *
     * @param animation アニメーション
     */
    @Override
    public final void onAnimationEnd(Animation animation) {

        // Both callbacks fire only when shouldNotify is set and a listener exists.
        if (shouldNotify && menu.listener != null) {
            menu.listener.onPanelOpenEnd();
        }

        // Without a camera, or when the target page is the preview, the bounds are not updated here.
        if (menu.serviceProvider.getSigner().isCameraEnabled()
                && targetPage != LiveMenuView.FlipperPage.SHOW_PREVIEW) {
            menu.updateCameraPreviewBounds();
        }
    }

    /**
     * 繰り返し時は何もしない。
     *
     * @param animation アニメーション
     */
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    /**
     * アニメーション開始時の処理。
     *
     * @param animation アニメーション
     */
    @Override
    public final void onAnimationStart(Animation animation) {

        if (shouldNotify && menu.listener != null) {
            menu.listener.onCommentToggled();
        }
    }
}
