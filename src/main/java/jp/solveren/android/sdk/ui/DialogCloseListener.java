/*
 * Answers a close request from the dialog's content container by starting the close animation, at
 * most once per fragment. CloseAnimationListener finishes the job by dismissing the fragment when
 * the animation ends.
 */
package jp.solveren.android.sdk.ui;

import android.app.Dialog;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import jp.solveren.android.sdk.R;

final class DialogCloseListener implements ViewControllerContainer.OnCloseViewListener {

    final SdkDialogFragment fragment;
    final ViewControllerContainer contentView;

    DialogCloseListener(SdkDialogFragment fragment, ViewControllerContainer contentView) {
        this.fragment = fragment;
        this.contentView = contentView;
    }

    /**.表示中のダイアログを閉じるアニメーションを開始 */
    @Override
    public final void onClose() {
        Dialog dialog = fragment.getDialog();
                // The closing flag is set first and is never cleared here. A second close request
                // during or after the animation is therefore ignored, as is any request made while
                // the dialog is absent or hidden. SdkDialogFragment.isClosing reads the same flag.
                if (!fragment.closing && dialog != null && dialog.isShowing()) {
                    fragment.closing = true;
                    if (fragment.lifecycleListener != null) {
                        fragment.lifecycleListener.onBeforeClose();
                    }
                    //.閉じるアニメーションのリソースファイル
                    Animation contentViewCloseAnimation = AnimationUtils.loadAnimation(contentView.getContext(), R.anim.niconico_sdk_prefix_dialog_close);
                    contentViewCloseAnimation.setAnimationListener(new CloseAnimationListener(this));

                    //.コンテンツ画面のアニメーション開始
                    contentView.startAnimation(contentViewCloseAnimation);
                }

    }
}
