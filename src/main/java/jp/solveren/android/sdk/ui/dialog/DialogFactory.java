package jp.solveren.android.sdk.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * ダイヤログを作成するファクトリクラスです。
 */
public abstract class DialogFactory {

    /**
     * ダイアログを作成して返します。
     *
     * @param context   コンテキスト
     * @param model     サービスプロバイダ
     * @param messageId メッセージのリソースID
     * @return ダイヤログレイアウタ
     */
    public static DialogBuilders.PositiveDialogBuilder createDialog(
            Context context, ServiceProvider model,
            int messageId) {
        // The cast selects the listener overload; without it null could also match the
        // String-message overload.
        return createDialog(context, model, messageId, (DialogInterface.OnClickListener) null);
    }

    /**
     * OK ボタン付きのダイアログを作成して返します。
     *
     * @param context   コンテキスト
     * @param model     サービスプロバイダ
     * @param messageId メッセージのリソースID
     * @param listener  OK ボタン押下時のリスナ
     * @return ダイヤログレイアウタ
     */
    public static DialogBuilders.PositiveDialogBuilder createDialog(
            Context context, ServiceProvider model,
            int messageId, DialogInterface.OnClickListener listener) {
        // Defaults the positive button label to the shared OK string.
        return createDialog(context, model, messageId, R.string.niconico_sdk_prefix_ok, listener);
    }

    /**
     * 任意のボタンリソースIDでダイアログを作成して返します。
     *
     * @param context   コンテキスト
     * @param model     サービスプロバイダ
     * @param messageId メッセージのリソースID
     * @param buttonId  ボタン文字列のリソースID
     * @param listener  OK ボタン押下時のリスナ
     * @return ダイヤログレイアウタ
     */
    public static DialogBuilders.PositiveDialogBuilder createDialog(
            Context context, ServiceProvider model,
            int messageId, int buttonId, DialogInterface.OnClickListener listener) {
        // Every dialog built here passes through the wrapper, which makes it non-cancelable until
        // setCancelable() is called.
        return new AlertDialogBuilderWrapper(model,
                new AlertDialog.Builder(context)
                        .setPositiveButton(buttonId, listener)
                        .setMessage(messageId));
    }

    /**
     * OK ボタン付きのダイアログを作成して返します。
     *
     * @param context       コンテキスト
     * @param model         サービスプロバイダ
     * @param messageString メッセージ文字列
     * @param listener      OK ボタン押下時のリスナ
     * @return ダイヤログレイアウタ
     */
    public static DialogBuilders.PositiveDialogBuilder createDialog(
            Context context, ServiceProvider model,
            String messageString, DialogInterface.OnClickListener listener) {
        // The message is a literal String, not a resource id, so callers can pass text already
        // resolved.
        return new AlertDialogBuilderWrapper(model,
                new AlertDialog.Builder(context)
                        .setPositiveButton(R.string.niconico_sdk_prefix_ok, listener)
                        .setMessage(messageString));
    }

    /**
     * AlertDialog.Builder をラップするダイヤログレイアウタを生成します。
     *
     * @param model   サービスプロバイダ
     * @param builder ビルダー
     * @return ダイヤログレイアウタ
     */
    public static DialogBuilders.PositiveDialogBuilder wrapBuilder(ServiceProvider model, AlertDialog.Builder builder) {
        // Lets callers supply a preconfigured builder; the wrapper still forces cancelable to
        // false.
        return new AlertDialogBuilderWrapper(model, builder);
    }
}
