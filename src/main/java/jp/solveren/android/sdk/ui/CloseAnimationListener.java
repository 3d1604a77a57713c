/*
 * Relays a dialog's close animation to the content view showing at that moment: onHideStart is
 * called as the animation begins and onHideEnd when it finishes. Only after that is the fragment
 * held by the DialogCloseListener dismissed.
 */
package jp.solveren.android.sdk.ui;

import android.view.animation.Animation;

final class CloseAnimationListener implements Animation.AnimationListener {

    final DialogCloseListener closeListener;
    CloseAnimationListener(DialogCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    /**.アニメーション開始時に起動 */
    @Override
    public final void onAnimationStart(Animation animation) {
        if (closeListener.contentView.getCurrentShowingView() != null) {
            closeListener.contentView.getCurrentShowingView().onHideStart();
        }
    }

    /**.アニメーション終了時に起動 */
    @Override
    public final void onAnimationEnd(Animation animation) {
        if (closeListener.contentView.getCurrentShowingView() != null) {
            closeListener.contentView.getCurrentShowingView().onHideEnd();
        }
        // Dismissal waits for the end of the animation and runs even when no view is showing.
        closeListener.fragment.dismiss();
    }
}
