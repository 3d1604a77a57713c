/*
 * Builds error dialogs by turning an ApiErrorCode into message text through ErrorMessages and
 * passing it to DialogFactory.createDialog with an OK button and the optional listener. Each then
 * sets the shared error title. Every method returns the builder unshown, so callers must still
 * call show() and may add further chain calls first.
 */
package jp.solveren.android.sdk.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.network.ApiErrors.ApiErrorCode;
import jp.solveren.android.sdk.domain.errorcode.ErrorMessages;

/**
 * エラーを伝えるダイアログです。
 */
public final class ErrorDialogs {

    /**
     * エラーを伝えるダイアログを作成します。
     *
     * @param context       コンテキスト
     * @param model         サービスプロバイダ
     * @param apiErrorCode  APIエラーコード
     */
    public static DialogBuilders.PositiveDialogBuilder showErrorDialog(
            Context context, ServiceProvider model, ApiErrorCode apiErrorCode) {
        // With a null listener the OK button has no action of its own beyond the dialog closing.
        return showErrorDialog(context, model, apiErrorCode, (DialogInterface.OnClickListener) null);
    }

    /**
     * エラーを伝えるダイアログを作成します。
     *
     * @param context         コンテキスト
     * @param model           サービスプロバイダ
     * @param apiErrorCode    APIエラーコード
     * @param onClickListener ボタンを押したときのイベントリスナ
     */
    public static DialogBuilders.PositiveDialogBuilder showErrorDialog(
            Context context, ServiceProvider model, ApiErrorCode apiErrorCode, DialogInterface.OnClickListener onClickListener) {
        // The resources come from the given context, so the message follows that context's
        // configuration; setTitle2 keeps the chain typed as PositiveDialogBuilder.
        return DialogFactory.createDialog(context,
                model,
                ErrorMessages.getErrorMessage(
                        context.getResources(), apiErrorCode),
                onClickListener
        ).setTitle2(R.string.niconico_sdk_prefix_error_dialog_title);
    }

    /**
     * エラーを伝えるダイアログを作成します。
     *
     * @param context                       コンテキスト
     * @param model                         サービスプロバイダ
     * @param apiErrorCode                  APIエラーコード
     * @param unknownErrorMessageResourceId 未知のエラーの場合表示するメッセージのリソースID
     * @param onClickListener               ボタンを押したときのイベントリスナ
     */
    public static DialogBuilders.PositiveDialogBuilder showErrorDialog(
            Context context, ServiceProvider model, ApiErrorCode apiErrorCode, int unknownErrorMessageResourceId,
            DialogInterface.OnClickListener onClickListener) {
        // Same as the overload above, except that unknownErrorMessageResourceId is handed to
        // ErrorMessages.getErrorMessage along with the code.
        return DialogFactory.createDialog(context,
                model,
                ErrorMessages.getErrorMessage(
                        context.getResources(), apiErrorCode, unknownErrorMessageResourceId),
                onClickListener
        ).setTitle2(R.string.niconico_sdk_prefix_error_dialog_title);
    }
}
