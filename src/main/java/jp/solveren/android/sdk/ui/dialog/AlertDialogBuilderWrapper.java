/*
 * Wraps an AlertDialog.Builder behind the staged DialogBuilders interfaces. Each setter forwards
 * to the builder and returns this same object, typed as the stage that limits which calls may
 * follow. show() ends the chain by creating, wiring and displaying the dialog.
 */
package jp.solveren.android.sdk.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.WindowManager;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * ダイヤログレイアウタの実装クラスです。
 */
public final class AlertDialogBuilderWrapper implements DialogBuilders.PositiveDialogBuilder, DialogBuilders.CancelableDialogBuilder, DialogBuilders.NegativeDialogBuilder {

    final ServiceProvider model;
    private final AlertDialog.Builder builder;

    AlertDialogBuilderWrapper(ServiceProvider model,
                              AlertDialog.Builder builder) {
        this.model = model;
        // Dialogs start non-cancelable, so the back key does not close them unless setCancelable()
        // is called later in the chain.
        this.builder = builder.setCancelable(false);
    }

    /**
     * タイトルのリソースIDを引数として渡します。
     *
     * @param titleResId タイトルに設定したいリソースIDを渡します。
     * @return ダイヤログレイアウタ
     */
    private AlertDialogBuilderWrapper setTitleResId(int titleResId) {
        builder.setTitle(titleResId);
        return this;
    }

    /**
     * ダイヤログを作成して表示します。
     *
     * @return 作成したダイヤログ
     */
    @Override
    public final Dialog show() {
        AlertDialog alertDialog = builder.create();
        // A new AlertDialog is built on each show(), so calling it twice yields two separate
        // dialogs, each with its own show and dismiss listeners.
        alertDialog.setOnShowListener(new DialogShowListener(this));
        alertDialog.setOnDismissListener(new DialogDismissListener(this));

        // Only one level of ContextWrapper is unwrapped. A more deeply nested context, or one that
        // is not an Activity, leaves activity null and takes the plain show() path.
        Context context = alertDialog.getContext();
        if (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (NicoNico2.getInstance().isStarted() && activity != null) {
            // The dialog is shown while not focusable, the activity decor view's system UI
            // visibility is copied onto it, and only then is the flag cleared. This order lets the
            // dialog take on those visibility flags before it can gain focus.
            alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            alertDialog.show();
            alertDialog.getWindow().getDecorView().setSystemUiVisibility(
                    activity.getWindow().getDecorView().getWindowSystemUiVisibility());
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            alertDialog.show();
        }
        return alertDialog;
    }

    /**
     * タイトルのリソースIDを引数として渡します。
     *
     * @param titleResId タイトルとして設定したい文字列リソースのIDを渡します。
     * @return ダイヤログレイアウタ
     */
    @Override
    public final DialogBuilders.PositiveDialogBuilder setTitle2(int titleResId) {
        return setTitleResId(titleResId);
    }

    /**
     * キャンセルボタンのリスナを設定します。
     *
     * @param listener キャンセルボタンのリスナ
     * @return ダイヤログレイアウタ
     */
    @Override
    public final DialogBuilders.CancelableDialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
        // Uses the fixed cancel string. Like setNegativeButton(int, listener), a later call
        // replaces the earlier negative button, because the builder holds only one.
        builder.setNegativeButton(R.string.niconico_sdk_prefix_cancel, listener);
        return this;
    }

    /**
     * 戻るボタンでダイヤログを消すことができるようにします。
     *
     * @return ダイヤログレイアウタ
     */
    @Override
    public final DialogBuilders.PositiveDialogBuilder setCancelable() {
        builder.setCancelable(true);
        return this;
    }

    /**
     * タイトルのリソースIDを引数として渡します。
     *
     * @param titleResId タイトルとして設定したい文字列リソースのIDを渡します。
     * @return ダイヤログレイアウタ
     */
    @Override
    public final DialogBuilders.NegativeDialogBuilder setTitle(int titleResId) {
        // Shares setTitleResId with setTitle2; only the declared return type differs, narrowing
        // the chain to NegativeDialogBuilder.
        return setTitleResId(titleResId);
    }

    /**
     * No ボタンを押下したときのリスナを設定します。
     *
     * @param text     No ボタンのテキスト
     * @param listener No ボタン押下時のリスナ
     * @return ダイヤログレイアウタ
     */
    @Override
    public final DialogBuilders.NegativeDialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }
}
