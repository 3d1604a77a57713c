/*
 * Hosts a ViewControllerContainer in an untitled, transparent dialog and drives its show and close
 * animations. setContentView must run before show: it stores the container and installs a
 * DialogCloseListener. show then calls onBeforeShow, starts the show animation and adds the
 * fragment by tag. A close request sets closing and animates out, after which
 * CloseAnimationListener dismisses the fragment and onDismiss notifies the listeners. The static
 * helpers look a fragment up by tag, so callers need no reference to it.
 */
package jp.solveren.android.sdk.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import jp.solveren.android.sdk.R;

public final class SdkDialogFragment extends DialogFragment {

    /**
     * Set by DialogCloseListener when the close animation starts and not cleared in this class;
     * isClosing reads it.
     */
    boolean closing = false;
    ViewControllerContainer contentView = null;
    private DismissListener dismissListener = null;
    private CloseListener closeListener = null;
    ShownListener shownListener = null;
    LifecycleListener lifecycleListener = null;

    /**.ダイアログフラグメントでの表示状態の真偽値を返すメソッド */
    public static boolean isShowing(FragmentManager manager, String tag) {
        SdkDialogFragment fragment = (SdkDialogFragment) manager.findFragmentByTag(tag);
        boolean showing;
        if (fragment == null) {
            showing = false;
        } else {
            Dialog dialog = fragment.getDialog();
            // A fragment whose dialog is not yet created, or is already hidden, counts as not
            // showing.
            showing = dialog != null && dialog.isShowing();
        }
        return showing;
    }

    /**.ダイアログが存在しないか閉じている途中かの真偽値を返すメソッド */
    public static boolean isClosing(FragmentManager manager, String tag) {
        SdkDialogFragment dialogFragment = (SdkDialogFragment) manager.findFragmentByTag(tag);
        // A missing fragment counts as closing, so this returns true both before show and after
        // the fragment is removed.
        return dialogFragment == null || dialogFragment.closing;
    }

    /**.レイアウト要素を取得するメソッド */
    public static ViewControllerContainer getContentView(FragmentManager manager, String tag) {
        SdkDialogFragment dialogFragment = (SdkDialogFragment) manager.findFragmentByTag(tag);

        ViewControllerContainer contentView;
        if (dialogFragment == null) {
            contentView = null;
        } else {
            contentView = dialogFragment.contentView;
        }
        return contentView;
    }

    /**.レイアウト要素を指定のレイアウト要素に変更するメソッド */
    public final void setContentView(ViewControllerContainer view) {
        this.contentView = view;
        // The close listener is bound to this exact container, so setting a new container also
        // replaces the close handling.
        this.contentView.setOnCloseViewListener(new DialogCloseListener(this, view));
    }

    /**.ダイアログ終了時のリスナーを設定するメソッド */
    public final void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    /**.ダイアログ終了時のリスナーを設定するメソッド */
    public final void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    /**.ダイアログ表示完了時のリスナーを設定するメソッド */
    public final void setShownListener(ShownListener listener) {
        this.shownListener = listener;
    }

    /**.表示・非表示開始時のリスナーを設定するメソッド */
    public final void setLifecycleListener(LifecycleListener listener) {
        this.lifecycleListener = listener;
    }

    /**.ダイアログ初期化処理のメソッド */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // do dismiss itself when no content is set
        if (contentView == null) {
            // A fragment re-created by the framework is a new instance whose contentView is null.
            // Turning off the dialog and dismissing with state loss allowed keeps an empty dialog
            // from being built.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    /**.ダイアログ生成のメソッド */
    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The window starts at full width and height. ShowAnimationListener shrinks the height to
        // WRAP_CONTENT when the show animation ends.
        Dialog dialog = new Dialog(getActivity());

        //.ダイアログタイトル非表示
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //.ダイアログの中にレイアウト要素を追加
        dialog.setContentView(contentView);

        //.ダイアログの背景色を透明にするように変更
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //.ダイアログのレイアウトのサイズを親に合わせる
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        //.キー入力のリスナーを設定
        dialog.setOnKeyListener(new DialogKeyListener(this));
        return dialog;

    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The dismiss listener always runs before the close listener, and either may be null.
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }

        if (closeListener != null) {
            closeListener.onClosed();
        }
    }

    @Override
    final public void show(FragmentManager manager, String tag) {

        if (lifecycleListener != null) {
            lifecycleListener.onBeforeShow();
        }
        // show dereferences contentView here, so setContentView must have been called first.
        contentView.showContentView();

        //.現在表示中のViewを取得
        HeaderButtonView currentShowingView = contentView.getCurrentShowingView();

        //.表示アニメーションのリソースファイル
        Animation contentViewShowAnimation = AnimationUtils.loadAnimation(contentView.getContext(), R.anim.niconico_sdk_prefix_dialog_show);
        // The view is captured now, so the show callbacks go to it even if the container switches
        // views later. The animation starts before the commit, but its end callback needs
        // getDialog().
        contentViewShowAnimation.setAnimationListener(new ShowAnimationListener(this, currentShowingView));

        //.コンテンツ画面のアニメーション開始
        contentView.startAnimation(contentViewShowAnimation);

        //.トランザクションを開始
        FragmentTransaction ft = manager.beginTransaction();

        //.新しいフラグメント追加をスケジューリング
        ft.add(this, tag);

        //.状態保存後でもトランザクションをコミット
        ft.commitAllowingStateLoss();
    }

    /**.ダイアログ終了時のインターフェイス */
    public interface DismissListener {

        void onDismissed();
    }

    /**.ダイアログ終了時のインターフェイス */
    public interface CloseListener {

        void onClosed();
    }

    /**.ダイアログ表示完了時のインターフェイス */
    public interface ShownListener {

        /**
         * Called by ShowAnimationListener after the window has been reconfigured at the end of the
         * show animation.
         */
        void onShown();
    }

    /**.ダイアログ ライフサイクルインターフェイス */
    public interface LifecycleListener {

        /**.表示する前に呼ばれるメソッド */
        void onBeforeShow();

        /**.閉じる前に呼ばれるメソッド */
        void onBeforeClose();
    }
}
